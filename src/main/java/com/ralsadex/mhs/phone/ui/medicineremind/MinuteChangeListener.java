/*
 * Stores the minute wheel's new row as the fragment's minute; that wheel runs 0..59, so the row
 * and the minute match.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class MinuteChangeListener implements OnWheelChangedListener {

    final SelectRemindInfoFragment fragment;

    MinuteChangeListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        fragment.minute = newValue;
    }

}
