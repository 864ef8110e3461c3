/*
 * Radio listener for the illness buttons: stores 0 or 1 and has the config fragment save and
 * redraw.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.dailyhealth.R;

class SickCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final DrinkingConfigFragment fragment;

    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        // Only the first button gives 0; every other id, including -1 for a cleared group, gives
        // 1.
        fragment.config.sick = i != R.id.button_sick0 ? 1 : 0;
        fragment.refreshTargets();
    }

    SickCheckListener(DrinkingConfigFragment health)
    {
        fragment = health;
    }
}
