/*
 * Time-tick listener that MedicineRemindManager registers; each tick runs checkRemind, which
 * compares stored reminder times with the current hour and minute.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.ui.medicineremind.timetick.TimeTickDispatcher;

class MedicineAlarmCallback implements TimeTickDispatcher.TimeTickListener {

    @Override
    public void onTick(Context context, Intent intent) {
        MedicineRemindManager.checkRemind(context);
    }
    
}
