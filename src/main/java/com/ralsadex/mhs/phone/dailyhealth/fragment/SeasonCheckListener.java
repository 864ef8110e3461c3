/*
 * Radio listener for the season buttons: maps the checked id to a season index and has the config
 * fragment save and redraw.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.widget.RadioGroup;

class SeasonCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final DrinkingConfigFragment fragment;

    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        fragment.config.season = fragment.seasonIndexOf(i);
        fragment.refreshTargets();
    }

    SeasonCheckListener(DrinkingConfigFragment health)
    {
        fragment = health;
    }
}
