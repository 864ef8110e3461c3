/*
 * Clears the name field when a status broadcast reports status 0 along with a list of medicine ids
 * that includes the medicine of the reminder being edited.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

import java.util.ArrayList;

class MedicineStatusReceiver extends BroadcastReceiver {

    final MedicineRemindEditFragment fragment;

    MedicineStatusReceiver(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra("com.ralsadex.mhs.phone.healthapps.EXTAR_STATUE", -1);
        ArrayList<Integer> dataList = intent.getIntegerArrayListExtra("com.ralsadex.mhs.phone.healthapps.EXTAR_DATA_LIST");
        // Missing extras give -1 and null, which fail this check, so an incomplete broadcast
        // changes nothing.
        if (status == 0 && dataList != null && dataList.size() > 0) {
            Medicine medicine = fragment.remind.getMedicine();
            // A medicine with an id of zero or below is never matched, so its name is left as it
            // is.
            if (medicine != null && medicine.getMedicineId() > 0) {
                for (Integer medicineId : dataList) {
                    if (medicineId == medicine.getMedicineId()) {
                        fragment.nameEdit.setText("");
                        break;
                    }
                }
            }
        }
    }
}
