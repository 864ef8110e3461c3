/*
 * Stores a reminder switch's new state in the current user's prefs.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.widget.CompoundButton;

import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.app.R;

/**
 * The settings page's reminder switches: the medicine reminder sets appDrug, the sedentary one
 * appSedentary; the user's profile is saved.
 */
class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppSettingsFragment fragment;

    SettingsCheckedListener(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is set on the User that getCurrentUser returns, and saveUserPrefs then stores
        // the session's prefs.
        User user = UserSession.getCurrentUser(fragment.context);
        if (buttonView.getId() == R.id.vAppDrug) {
            user.appDrug = isChecked;
        } else {
            user.appSedentary = isChecked;
        }
        UserSession.saveUserPrefs(fragment.context);
    }
}
