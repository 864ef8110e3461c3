/*
 * Wheel listener for the weight wheel: stores the selected weight and has the config fragment save
 * and redraw its targets.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class WeightChangeListener
    implements OnWheelChangedListener
{

    final DrinkingConfigFragment fragment;

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue)
    {
        Logger.debug("DrinkingConfigFragment", (new StringBuilder()).append("weightWheel=").append(newValue).toString());
        // Index 0 is 10, the adapter's first value, so index 50 stores 60.
        fragment.config.weight = newValue + 10;
        fragment.refreshTargets();
    }

    WeightChangeListener(DrinkingConfigFragment health)
    {
        fragment = health;
    }
}
