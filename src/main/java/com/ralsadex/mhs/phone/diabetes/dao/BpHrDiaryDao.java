/*
 * Reads and writes the bp_hr_diary table through BaseDao's open connection. insert stores one
 * reading. The list queries turn cursor rows into BpHrDiary objects through toDiary, and average
 * computes a mean over a time window with SQL AVG. Every query selects BpHrDiaryTable.columns, and
 * toDiary reads those columns by position, so the array and the index constants must change
 * together.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.diabetes.bean.BpHrDiary;
import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * blood pressure and heart rate diary DAO
 * </p>
 * 
 * @ClassName: BpHrDiaryDao
 */
public class BpHrDiaryDao extends BaseDao
{
    public BpHrDiaryDao(Context context)
    {
        super(context);

        // BaseDao's shared methods, such as updateServerId and hasServerId, act on tableName, so
        // it must be set before they are used.
        tableName = BpHrDiaryTable.tableName;
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insert(BpHrDiary diary)
    {
        ContentValues values = new ContentValues();
        // _id and is_deleted come from the table defaults. The new row id is only returned; it is
        // not stored back into diary.
        values.put("server_id", diary.serverId);
        values.put("patient_id", diary.patientId);

        values.put(BpHrDiaryTable.sbpColumn, diary.systolic);
        values.put(BpHrDiaryTable.dbpColumn, diary.diastolic);
        values.put(BpHrDiaryTable.heartRateColumn, diary.heartRate);
        values.put(BpHrDiaryTable.testTimingColumn, diary.testTiming);
        values.put(BpHrDiaryTable.remarkColumn, diary.remark);
        values.put("create_date", diary.date);
        values.put(BpHrDiaryTable.createTimeColumn, diary.createTime);
        values.put(BpHrDiaryTable.dataSourcesColumn, diary.sources);
        values.put("is_synced", diary.isSynced);

        return database.insert(tableName, null, values);
    }

    @Override
    public Cursor queryAll()
    {
        return database.query(tableName, BpHrDiaryTable.columns, null, null, null, null, null);
    }

    private BpHrDiary toDiary(Cursor cursor)
    {
        BpHrDiary diary = new BpHrDiary();
        // Positions 0 to 3 are the shared columns in createTableStart's order, so is_deleted is 2
        // and is_synced is 3.
        diary.setId(cursor.getLong(0));
        diary.setServerId(cursor.getInt(1));
        diary.deleted = cursor.getInt(2);
        diary.isSynced = cursor.getInt(3);
        diary.patientId = cursor.getInt(BpHrDiaryTable.patientIdIndex);
        diary.systolic = cursor.getInt(BpHrDiaryTable.sbpIndex);
        diary.diastolic = cursor.getInt(BpHrDiaryTable.dbpIndex);
        diary.heartRate = cursor.getInt(BpHrDiaryTable.heartRateIndex);
        diary.testTiming = cursor.getInt(BpHrDiaryTable.testTimingIndex);
        diary.remark = cursor.getString(BpHrDiaryTable.remarkIndex);
        diary.date = cursor.getString(BpHrDiaryTable.createDateIndex);
        diary.createTime = cursor.getLong(BpHrDiaryTable.createTimeIndex);
        diary.sources = cursor.getInt(BpHrDiaryTable.dataSourcesIndex);

        return diary;
    }

    /**
     * Returns the patient's rows with is_synced equal to 0.
     */
    public List<BpHrDiary> listUnsynced(int patientId)
    {
        // A row leaves this list once updateServerId sets its is_synced to 1.
        return list("patient_id=? and is_synced=0", patientId, null);
    }

    /**
     * Returns the patient's rows, newest first.
     */
    public List<BpHrDiary> listByPatientId(int patientId)
    {
        return list("patient_id=?", patientId, BpHrDiaryTable.createTimeColumn + " DESC");
    }

    private List<BpHrDiary> list(String selection, int patientId, String orderBy)
    {
        ArrayList<BpHrDiary> list = new ArrayList<BpHrDiary>();
        // Each selection has exactly one placeholder, filled by the patient id as a string
        // argument.
        Cursor cursor = database.query(tableName, BpHrDiaryTable.columns, selection,
                new String[] { String.valueOf(patientId) }, null, null, orderBy);

        // The finally block closes the cursor even if toDiary throws.
        try {
            while (cursor.moveToNext()) {
                list.add(toDiary(cursor));
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Mean systolic pressure of the patient's readings in [beginTime, endTime); 0 when there are
     * none.
     */
    public float averageSbp(int patientId, long beginTime, long endTime)
    {
        return average(BpHrDiaryTable.sbpColumn, patientId, beginTime, endTime);
    }

    /**
     * Same window rule and empty-window result as averageSbp, for the diastolic column.
     */
    public float averageDbp(int patientId, long beginTime, long endTime)
    {
        return average(BpHrDiaryTable.dbpColumn, patientId, beginTime, endTime);
    }

    private float average(String column, int patientId, long beginTime, long endTime)
    {
        float avg = 0;
        // Only the private callers pass the column name, which is concatenated into the SQL; the
        // patient and time bounds are bound as arguments. Example: beginTime 1000 and endTime 2000
        // cover readings created at 1000 through 1999.
        Cursor cursor = database.rawQuery("SELECT AVG(" + column + ") FROM " + tableName
                + " WHERE patient_id=? AND create_time>=? AND create_time<?",
                new String[] { String.valueOf(patientId), String.valueOf(beginTime), String.valueOf(endTime) });
        try {
            // AVG always yields one row. With no readings in the window its value is NULL, and the
            // method's documented result is then 0.
            if (cursor.moveToFirst()) {
                avg = cursor.getFloat(0);
            }
        } finally {
            cursor.close();
        }

        return avg;
    }
}
