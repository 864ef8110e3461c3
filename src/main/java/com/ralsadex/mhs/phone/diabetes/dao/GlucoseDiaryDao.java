/*
 * Stores and queries blood glucose readings in the glucose_diary table, one patient at a time.
 * insert and update write the same nine columns from a GlucoseDiary, and every read path maps rows
 * back through toDiary, which reads fixed cursor positions. The period queries keep create_time in
 * the half-open range [beginTime, endTime), and listByMonth and listByPeriod can collapse rows
 * with GROUP BY so that one reading stands for each day and timing or for each timing.
 * listValidByPatientId and the three period queries call open() and close() themselves, while the
 * other methods use database as they find it.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * glucose diary DAO
 * </p>
 * 
 * @ClassName: GlucoseDiaryDao
 */
public class GlucoseDiaryDao extends BaseDao
{
    private static final String TAG = GlucoseDiaryDao.class.getSimpleName();

    public static final GlucoseDiaryTable columns = null;

    public GlucoseDiaryDao(Context context)
    {
        super(context);

        // Uses the one-argument BaseDao constructor, unlike the ingredient DAOs, which name
        // "ingredients.db".
        tableName = "glucose_diary";
    }

    /**
     * _id is not put, so the database assigns it; the return value is the new row id, or -1 if
     * SQLiteDatabase.insert fails.
     */
    public long insert(GlucoseDiary diary)
    {
        ContentValues values = new ContentValues();
        values.put("server_id", diary.serverId);
        values.put("patient_id", diary.patientId);

        // value is stored in the glucose column and remark in notes, so column names differ from
        // the GlucoseDiary field names.
        values.put("glucose", diary.value);
        values.put("test_timing", diary.testTiming);
        values.put("pm_condition", diary.pmCondition);
        values.put("notes", diary.remark);
        values.put("create_date", diary.date);
        values.put("create_time", diary.createTime);
        values.put("is_synced", diary.isSynced);

        return database.insert(tableName, null, values);
    }

    /**
     * Overwrites the same nine columns that insert writes, using the object's current values.
     */
    public long update(GlucoseDiary diary)
    {
        ContentValues values = new ContentValues();
        values.put("server_id", diary.serverId);
        values.put("patient_id", diary.patientId);

        values.put("glucose", diary.value);
        values.put("test_timing", diary.testTiming);
        values.put("pm_condition", diary.pmCondition);
        values.put("notes", diary.remark);
        values.put("create_date", diary.date);
        values.put("create_time", diary.createTime);
        values.put("is_synced", diary.isSynced);

        long row = 0l;
        // Without a positive id no row is touched and 0 is returned; otherwise the result is the
        // count of rows matched by _id.
        if (diary.getId() > 0) {
            StringBuffer selection = new StringBuffer("_id");
            selection.append("=").append(diary.getId());
            row = database.update(tableName, values, selection.toString(), null);
        }

        return row;
    }

    @Override
    public Cursor queryAll()
    {
        // Returns an open cursor over every patient's rows, and the caller must close it.
        Cursor cursor = database.query(tableName, GlucoseDiaryTable.columns, null, null, null, null, null);

        return cursor;
    }

    /**
     * Reads fixed cursor positions, so the column order of GlucoseDiaryTable.columns and of
     * "SELECT *" must match these indexes.
     */
    private GlucoseDiary toDiary(Cursor cursor)
    {
        if (cursor == null) {
            return null;
        }

        GlucoseDiary diary = new GlucoseDiary();
        diary.setId(cursor.getLong(0));
        diary.setServerId(cursor.getInt(1));
        diary.setIsSynced(cursor.getInt(3));
        diary.setPatientId(cursor.getInt(GlucoseDiaryTable.patientIdIndex));
        diary.setValue(cursor.getFloat(5));
        diary.setTestTiming(cursor.getInt(GlucoseDiaryTable.testTimingIndex));
        diary.setPmCondition(cursor.getString(7));
        diary.setRemark(cursor.getString(8));
        diary.setDate(cursor.getString(9));
        diary.setCreateTime(cursor.getLong(10));
        diary.sources = cursor.getInt(GlucoseDiaryTable.dataSourcesIndex);

        return diary;
    }

    public GlucoseDiary findById(int id)
    {
        GlucoseDiary bean = null;
        StringBuffer selection = new StringBuffer("_id");
        // For id 42 the selection is _id="42"; the first row is mapped, and null is returned when
        // nothing matches or the read throws.
        selection.append("=\"").append(id).append("\"");

        Cursor cursor = database.query(tableName, GlucoseDiaryTable.columns, selection.toString(), null, null, null,
                new StringBuilder("_id").append(" DESC").toString());

        try {
            if (cursor.moveToFirst()) {
                bean = toDiary(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bean;
    }

    /**
     * List all GlucoseDiary items for a patient.
     * 
     * @param patientId
     * @return List<GlucoseDiary>
     */
    public List<GlucoseDiary> listByPatientId(int patientId)
    {
        ArrayList<GlucoseDiary> list = new ArrayList<GlucoseDiary>();
        StringBuffer selection = new StringBuffer("patient_id");
        selection.append("=\"").append(patientId).append("\"");

        // Orders by _id descending, so the most recently inserted readings come first, and
        // readings of every test timing are included, unlike the list methods below.
        Cursor cursor = database.query(tableName, GlucoseDiaryTable.columns, selection.toString(), null, null, null,
                new StringBuilder("_id").append(" DESC").toString());

        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(toDiary(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Lists the patient's items whose test timing lies between 1 and 8, newest date first.
     * 
     * @param patientId
     * @return
     */
    public List<GlucoseDiary> listValidByPatientId(int patientId)
    {
        ArrayList<GlucoseDiary> list = new ArrayList<GlucoseDiary>();

        // Pairs open() with close() around the single query pass.
        open();
        // The do/while(false) block runs exactly once.
        do {
            StringBuffer sql = new StringBuffer("SELECT * FROM ");
            sql.append(tableName);
            sql.append(" WHERE ").append("test_timing").append(">=").append(1);
            sql.append(" AND ").append("test_timing").append("<=").append(8);
            sql.append(" AND ").append("patient_id").append("=").append(patientId);
            // Readings on the same create_date come out by test_timing from 1 up to 8, and
            // readings with the same timing come out by create_time, earliest first.
            sql.append(" ORDER BY ").append("create_date").append(" DESC, ").append("test_timing")
                    .append(" ASC, ").append("create_time").append(" ASC");
            Logger.debug(TAG, "sql=" + sql.toString());
            // toDiary reads the SELECT * result by fixed positions, so the table's own column
            // order must match them.
            Cursor cursor = database.rawQuery(sql.toString(), null);
            Logger.debug(TAG, "cursor=" + cursor);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(toDiary(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } while (false);
        close();

        return list;
    }

    /**
     * list it by month, for each day and test timing, select only one item
     * 
     * @param beginTime
     * @param endTime
     * @return List<GlucoseDiary>
     */
    public List<GlucoseDiary> listByMonth(int patientId, long beginTime, long endTime)
    {
        Logger.debug("what", "getMonthGlucoseList() beginTime=" + beginTime + ", endTime=" + endTime + "patientId="
                + patientId);
        open();
        ArrayList<GlucoseDiary> list = new ArrayList<GlucoseDiary>();

        // Keeps readings with beginTime <= create_time < endTime, so a reading stamped exactly at
        // endTime belongs to the next range; it also keeps only test_timing from 1 to 8.
        StringBuffer where = new StringBuffer();
        where.append("create_time").append(">=").append(beginTime).append(" AND ").append("create_time")
                .append("<").append(endTime);
        where.append(" AND ").append("test_timing").append("<=").append(8);
        where.append(" AND ").append("test_timing").append(">=").append(1);

        where.append(" AND ").append("patient_id").append("=").append(patientId);
        // 按天和测试时点统计，每组一条
        StringBuffer groupBy = new StringBuffer(" GROUP BY ");
        groupBy.append("create_date").append(", ").append("test_timing");

        StringBuffer sb = new StringBuffer("SELECT * FROM ");
        sb.append(tableName);
        sb.append(" WHERE ").append(where.toString());
        sb.append(" ORDER BY ").append("create_date").append(" ASC, ").append("test_timing").append(" ASC");
        StringBuffer sql = new StringBuffer("SELECT * FROM (");
        // The grouping is applied to the ordered inner query, so the result holds one row per
        // create_date and test_timing pair; for example, three readings on one date at timing 2
        // and one at timing 5 give two rows.
        sql.append(sb).append(") ").append(groupBy);
        Logger.debug("what", "getMonthGlucoseList() sql=" + sql.toString());
        Cursor cursor = database.rawQuery(sql.toString(), null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(toDiary(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // An exception while reading is caught above, so it does not skip this close() after the
        // cursor is closed.
        close();
        return list;
    }

    /**
     * list it by period, for each test timing, select only one item
     * 
     * @param patientId
     * @param beginTime
     * @param endTime
     * @param loadRecentDay
     *            true to return all matching items without grouping by test timing
     * @return List<GlucoseDiary>
     */
    public List<GlucoseDiary> listByPeriod(int patientId, long beginTime, long endTime, boolean loadRecentDay)
    {
        Logger.debug("what", "getGlucoseList() beginTime=" + beginTime + ", endTime=" + endTime);
        open();
        ArrayList<GlucoseDiary> list = new ArrayList<GlucoseDiary>();
        StringBuffer where = new StringBuffer();
        where.append("create_time").append(">=").append(beginTime).append(" AND ").append("create_time")
                .append("<").append(endTime);
        where.append(" AND ").append("test_timing").append("<=").append(8);
        where.append(" AND ").append("test_timing").append(">=").append(1);
        where.append(" AND ").append("patient_id").append("=").append(patientId);
        // 按时间点统计，每个测试时点一条
        StringBuffer groupBy = new StringBuffer(" GROUP BY ").append("test_timing");

        StringBuffer sb = new StringBuffer("SELECT * FROM ");
        sb.append(tableName);
        sb.append(" WHERE ").append(where.toString());
        sb.append(" ORDER BY ").append("test_timing").append(" ASC, ").append("create_time").append(" ASC");

        StringBuffer sql = new StringBuffer("SELECT * FROM (");
        sql.append(sb).append(") ").append(groupBy);
        // With loadRecentDay true the ungrouped, ordered query runs and every reading is returned;
        // otherwise GROUP BY test_timing leaves one row per timing over the whole period. For
        // example, readings at timing 2 at t1 and t2 and one at timing 5 at t3 give three rows in
        // the first case and two in the second.
        String s = loadRecentDay ? sb.toString() : sql.toString();
        Cursor cursor = database.rawQuery(s, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(toDiary(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();

        return list;
    }

    /**
     * Lists the items of one test timing within the period, newest first.
     * 
     * @param patientId
     * @param beginTime
     * @param endTime
     * @param testTiming
     * @return
     */
    public List<GlucoseDiary> listByPeriodAndTiming(int patientId, long beginTime, long endTime, int testTiming)
    {
        Logger.debug("what", "getGlucoseList() beginTime=" + beginTime + ", endTime=" + endTime);
        open();
        ArrayList<GlucoseDiary> list = new ArrayList<GlucoseDiary>();
        StringBuffer sb = new StringBuffer("SELECT * FROM ");
        sb.append(tableName);
        sb.append(" WHERE ");
        sb.append("create_time").append(">=").append(beginTime);
        sb.append(" AND ").append("create_time").append("<").append(endTime);
        // testTiming is matched exactly and not range-checked, unlike the 1 to 8 filter in the
        // other period queries.
        sb.append(" AND ").append("test_timing").append("=").append(testTiming);
        sb.append(" AND ").append("patient_id").append("=").append(patientId);
        sb.append(" ORDER BY ").append("create_time").append(" DESC");
        Cursor cursor = database.rawQuery(sb.toString(), null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(toDiary(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();

        return list;
    }

    public List<GlucoseDiary> listUnsynced(int patientId)
    {
        // Selects the patient's rows with is_synced=0 in no stated order, and unlike the period
        // queries it does not call open() or close().
        StringBuffer where = new StringBuffer("patient_id");
        where.append("=\"").append(patientId).append("\"").append(" and ").append("is_synced").append("=0");

        ArrayList<GlucoseDiary> list = new ArrayList<GlucoseDiary>();
        Cursor cursor = database.query(tableName, GlucoseDiaryTable.columns, where.toString(), null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(toDiary(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns the create_date of the first row when rows are sorted by create_date descending, or
     * an empty string if the patient has no rows or the read throws. The whole row is mapped
     * through toDiary only to take its date.
     */
    public String getLatestCreateDate(int patientId)
    {
        String latestCreateDate = "";
        StringBuffer where = new StringBuffer("patient_id");
        where.append("=\"").append(patientId).append("\"");

        Cursor cursor = database.query(tableName, GlucoseDiaryTable.columns, where.toString(), null, null, null,
                new StringBuilder("create_date").append(" DESC").toString());

        try {
            if (cursor.moveToFirst()) {
                GlucoseDiary diary = toDiary(cursor);
                latestCreateDate = diary.date;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return latestCreateDate;
    }
}
