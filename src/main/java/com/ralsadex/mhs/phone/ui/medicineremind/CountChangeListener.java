/*
 * Copies the count wheel's new row into the fragment's countIndex; OkClickListener later turns
 * that row into a dose through toCountValue, e.g. row 2 in ml gives 30.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class CountChangeListener implements OnWheelChangedListener {

    final SelectRemindInfoFragment fragment;

    CountChangeListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    // 服药剂量
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        fragment.countIndex = newValue;
    }

}
