/*
 * Radio listener for the gender buttons: stores whether the male button is checked and has the
 * config fragment save and redraw.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.dailyhealth.R;

class GenderCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final DrinkingConfigFragment fragment;

    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        // Any id other than the male button, including -1 for a cleared group, stores female.
        fragment.config.male = i == R.id.button_male;
        fragment.refreshTargets();
    }

    GenderCheckListener(DrinkingConfigFragment health)
    {
        fragment = health;
    }
}
