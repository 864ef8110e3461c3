/*
 * Stores the hour wheel's new row as the fragment's hour; the wheel runs 0..23, so the row and the
 * hour are the same number.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class HourChangeListener implements OnWheelChangedListener {

    final SelectRemindInfoFragment fragment;

    HourChangeListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        fragment.hour = newValue;
    }

}
