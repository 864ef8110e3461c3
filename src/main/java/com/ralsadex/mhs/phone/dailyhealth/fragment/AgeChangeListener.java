/*
 * Wheel listener for the config screen's age wheel: maps the selected index to an age and has the
 * fragment save and redraw its targets.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class AgeChangeListener implements OnWheelChangedListener {
    final DrinkingConfigFragment fragment;

    AgeChangeListener(DrinkingConfigFragment health) {
        fragment = health;
    }

    @Override
    public void onChanged(AbstractWheel abstractwheel, int i, int j)
    {
        // The age adapter starts at 10, so index 0 stores age 10 and index 25 stores 35.
        fragment.config.age = j + 10;
        fragment.refreshTargets();
    }

}
