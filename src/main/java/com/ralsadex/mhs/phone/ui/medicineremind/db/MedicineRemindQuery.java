/*
 * Turns each row of a medicine_remind SELECT into a MedicineRemind for the helper's CursorQuery
 * loop. The helper passes itself twice to the constructor: once as the outer instance of the inner
 * superclass and once to be stored in dbHelper.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.database.Cursor;

import com.ralsadex.mhs.phone.ui.medicineremind.db.DbContract.Tables;

class MedicineRemindQuery extends MedicineRemindDbHelper.CursorQuery {

    final MedicineRemindDbHelper dbHelper;

    MedicineRemindQuery(MedicineRemindDbHelper dbhelper, MedicineRemindDbHelper medicineRemindDbHelper) {
        dbhelper.super();
        dbHelper = medicineRemindDbHelper;
    }

    @Override
    protected Object readRow(Cursor cursor) {
        return readMedicineRemind(cursor);
    }

    protected MedicineRemind readMedicineRemind(Cursor cursor) {
        // The new remind keeps its default empty Medicine; the helper's remind queries call
        // attachMedicines afterwards to link the real one.
        MedicineRemind remind = new MedicineRemind();
        // A missing column throws inside the try. The error is printed and the partly filled
        // remind is still returned, with later fields at their defaults.
        try {
            remind.setRemindId(cursor.getLong(cursor.getColumnIndexOrThrow(Tables.MedicineRemindTable.COLUMN_ID)));
            // drug_id is a TEXT column; getLong converts the stored value back to a number.
            remind.setDrugId(cursor.getLong(cursor.getColumnIndexOrThrow(Tables.MedicineRemindTable.COLUMN_DRUG_ID)));
            remind.setFrequency(cursor.getString(cursor.getColumnIndexOrThrow(Tables.MedicineRemindTable.COLUMN_FREQUENCY)));
            remind.setDosage(cursor.getString(cursor.getColumnIndexOrThrow(Tables.MedicineRemindTable.COLUMN_DOSAGE)));
            remind.setRemindTime(cursor.getLong(cursor.getColumnIndexOrThrow(Tables.MedicineRemindTable.COLUMN_REMIND_TIME)));
            remind.setState(cursor.getInt(cursor.getColumnIndexOrThrow(Tables.MedicineRemindTable.COLUMN_STATE)));
            remind.setSeen(cursor.getInt(cursor.getColumnIndexOrThrow(Tables.MedicineRemindTable.COLUMN_SEEN)));
            remind.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(Tables.SYNC_COLUMN)));
            remind.setIllnessType(cursor.getInt(cursor.getColumnIndexOrThrow(Tables.MedicineRemindTable.COLUMN_ILLNESS_TYPE)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remind;
    }
}
