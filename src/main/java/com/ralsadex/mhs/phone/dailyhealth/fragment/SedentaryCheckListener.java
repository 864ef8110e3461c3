/*
 * Switch listener that stores the sedentary reminder flag on the session user and saves the user
 * prefs at once.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.widget.CompoundButton;

import com.ralsadex.mhs.phone.UserSession;

class SedentaryCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final DrinkingConfigFragment fragment;

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Writes to the session user, not to config, so refreshTargets is not needed here.
        UserSession.getCurrentUser(fragment.context).appSedentary = flag;
        UserSession.saveUserPrefs(fragment.context);
    }

    SedentaryCheckListener(DrinkingConfigFragment health)
    {
        fragment = health;
    }
}
