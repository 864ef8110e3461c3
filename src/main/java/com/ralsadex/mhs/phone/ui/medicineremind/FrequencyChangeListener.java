/*
 * Stores the frequency wheel's new row in frequencyIndex; rows 0..2 stand for 1..3 times, and
 * OkClickListener sends frequencyIndex + 1.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class FrequencyChangeListener implements OnWheelChangedListener {

    final SelectRemindInfoFragment fragment;

    FrequencyChangeListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    // 用药频率
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        fragment.frequencyIndex = newValue;
    }

}
