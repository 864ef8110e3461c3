/*
 * Writes the wheel's new index divided by ten into the fragment's targetValue, so index 65 becomes
 * 6.5, matching the 0.1-step value list the wheel shows.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class WheelValueListener implements OnWheelChangedListener{
    final SugarTargetFragment fragment;

    WheelValueListener(SugarTargetFragment f){
        fragment = f;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        fragment.targetValue = (float) newValue / 10f;
    }
}
