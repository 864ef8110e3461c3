/*
 * Handles the OK button of the forced-upgrade dialog by starting an update check for the welcome
 * activity.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import android.content.DialogInterface;

import com.ralsadex.mhs.phone.UpdateChecker;

class ForceUpgradeListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;

    ForceUpgradeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateChecker.checkUpdate(activity, false);
    }
}
