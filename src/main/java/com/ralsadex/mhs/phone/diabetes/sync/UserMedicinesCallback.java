/*
 * Turns each item of a list response into a Medicine for the current patient, keeping only its id,
 * drug name and illness type, and saves it through the MedicineRemindDbHelper instance from
 * getInstance.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common.ListResponse;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindDbHelper;

import org.json.JSONObject;

/**
 * 同步个人用药数据--回调
 *
 */
class UserMedicinesCallback extends ResultCallback<ListResponse> {
    final SyncManager manager;

    UserMedicinesCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, ListResponse data) {
		// New server medicines into the medicine reminder's store, which the upload reads, marked
		// synced; the last step of the chain.
		MedicineRemindDbHelper dbHelper = MedicineRemindDbHelper.getInstance(manager.context);
		// A null response stores nothing.
		for (int i = 0; data != null && i < data.items.length(); i++) {
			JSONObject o = data.items.optJSONObject(i);
			if (dbHelper.hasServerId(o.optInt("id"))) {
				continue;
			}
			Medicine medicine = new Medicine();
			// optInt yields 0 when "id" is missing, so such entries are checked and saved under
			// server id 0.
			medicine.setServerId(o.optInt("id"));
			medicine.setSync(Medicine.SYNC_YES);
			medicine.setPatientId(manager.patientId);
			medicine.setDrugName(o.optString("drugName"));
			medicine.setIllnessType(o.optInt("illnessType"));
			dbHelper.saveMedicine(medicine);
		}
	}
}
