/*
 * Stores the unit wheel's new row and rebuilds the count wheel for that unit; refreshCountWheel
 * reads the unit wheel itself and clamps countIndex to the new range.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class UnitChangeListener implements OnWheelChangedListener {

    final SelectRemindInfoFragment fragment;

    UnitChangeListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    // 计量单位
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        fragment.unitIndex = newValue;
        fragment.refreshCountWheel();
    }

}
