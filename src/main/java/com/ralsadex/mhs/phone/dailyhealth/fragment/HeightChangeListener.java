/*
 * Wheel listener for the height wheel: turns the selected index into centimetres and has the
 * config fragment save and redraw its targets.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class HeightChangeListener
    implements OnWheelChangedListener
{

    final DrinkingConfigFragment fragment;

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue)
    {
        Logger.debug("DrinkingConfigFragment", (new StringBuilder()).append("weightWheel=").append(newValue).toString());
        // Index 0 is 120, the adapter's first value, so index 55 stores 175.
        fragment.config.height = newValue + 120;
        fragment.refreshTargets();
    }

    HeightChangeListener(DrinkingConfigFragment health)
    {
        fragment = health;
    }
}
