/*
 * Deletes the one medicine a list row shows by putting its id into a single-element set for the
 * database helper, reached through the fragment's context. It does not touch the adapter; the list
 * changes only when the fragment's RemindReceiver gets a data-changed broadcast and reloads.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindDbHelper;

import java.util.HashSet;
import java.util.Set;

class MedicineDeleteListener implements View.OnClickListener {

    final SelectRemindInfoFragment.MedicineAdapter adapter;
    private final Medicine medicine;

    MedicineDeleteListener(SelectRemindInfoFragment.MedicineAdapter adapter, Medicine medicine) {
        this.adapter = adapter;
        this.medicine = medicine;
    }

    @Override
    public void onClick(View v) {
        Set<Long> medicineIds = new HashSet<>();
        medicineIds.add(medicine.getMedicineId());
        MedicineRemindDbHelper.getInstance(adapter.fragment.context).deleteMedicines(medicineIds);
    }

}
