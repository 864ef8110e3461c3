/*
 * On each broadcast it is registered for, replaces the fragment's medicine list with a fresh query
 * for the fragment's illness group and tells the adapter to redraw from it.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemindReceiver extends BroadcastReceiver {

    final SelectRemindInfoFragment fragment;

    RemindReceiver(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.medicines = MedicineRemindQuery.getMedicines(fragment.context, fragment.illType);
        fragment.adapter.notifyDataSetChanged();
    }

}
