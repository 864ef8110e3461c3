/*
 * Reloads the reminder list on every broadcast it receives; the fragment registers it in onStart
 * for data-change actions and unregisters it in onStop.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemindChangedReceiver extends BroadcastReceiver {

    final TakeMedicineRemindFragment fragment;

    RemindChangedReceiver(TakeMedicineRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshList();
    }
}
