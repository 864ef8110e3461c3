/*
 * Receiver that makes the settings fragment reread its stored targets, refresh their text and
 * notify its listener on every broadcast it receives.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 设置值发生更改时接收通知并刷新UI
class SettingsReceiver extends BroadcastReceiver {

    final SugarSettingsFragment owner;

    SettingsReceiver(SugarSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.loadSettings();
    }

}
