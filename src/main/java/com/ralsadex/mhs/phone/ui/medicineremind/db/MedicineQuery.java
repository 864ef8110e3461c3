/*
 * Turns each row of a medicine SELECT into a Medicine for the helper's shared CursorQuery loop,
 * which owns the cursor, the semaphore and the closing. The constructor binds the inner superclass
 * to the first helper through the qualified super call and keeps the second helper in dbHelper.
 * The helper passes itself for both arguments.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.database.Cursor;

import com.ralsadex.mhs.phone.ui.medicineremind.db.DbContract.Tables;

class MedicineQuery extends MedicineRemindDbHelper.CursorQuery {

    final MedicineRemindDbHelper dbHelper;

    MedicineQuery(MedicineRemindDbHelper dbhelper, MedicineRemindDbHelper medicineRemindDbHelper) {
        dbhelper.super();
        dbHelper = medicineRemindDbHelper;
    }

    @Override
    protected Object readRow(Cursor cursor) {
        return readMedicine(cursor);
    }

    /**
     * Looks up every column by name, so the SELECT must return all of them. A missing column
     * throws inside the try; the exception is printed and the partly filled Medicine is still
     * returned, with later fields at their defaults.
     */
    protected Medicine readMedicine(Cursor cursor) {
        Medicine medicine = new Medicine();
        try {
            medicine.setMedicineId(cursor.getLong(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_ID)));
            medicine.setDrugId(cursor.getLong(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_DRUG_ID)));
            medicine.setDrugName(cursor.getString(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_DRUG_NAME)));
            medicine.setDrugNumber(cursor.getString(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_DRUG_NUMBER)));
            medicine.setDrugProducer(cursor.getString(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_DRUG_PRODUCER)));
            medicine.setIllnessType(cursor.getInt(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_ILLNESS_TYPE)));
            medicine.setPatientId(cursor.getInt(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_PATIENT_ID)));
            medicine.setServerId(cursor.getInt(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_SERVER_ID)));
            medicine.setBitmapPath(cursor.getString(cursor.getColumnIndexOrThrow(Tables.MedicineTable.COLUMN_DRUG_BITMAP_PATH)));
            medicine.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(Tables.SYNC_COLUMN)));
            // Overwrites the stored drug_id with the row's _id, so every Medicine read from the
            // table has drugId equal to medicineId, whatever drug_id holds.
            medicine.setDrugId(medicine.getMedicineId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return medicine;
    }

}
