/*
 * Owns the local SQLite database of medicines and medicine reminds. getInstance returns one
 * process-wide instance. Each save reloads the saved row so the caller gets what the database
 * holds, and data changes are announced with local broadcasts. All reads go through the inner
 * CursorQuery, whose two subclasses map rows to objects while a static semaphore caps concurrent
 * queries at five. Remind queries also call attachMedicines, which loads the medicine table and
 * links each remind to the row whose _id equals its drugId.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * 用于保存吃药提醒相关的数据<br>
 * 数据改变时通过LocalBroadcastManager发送广播
 * 
 */
public class MedicineRemindDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";

    /** 最新数据库版本 */
    static final int DATABASE_VERSION = 1;

    /** 数据库名称 */
    static final String DATABASE_NAME = "medicine_remind.db";

    /**
     * Used only for LocalBroadcastManager; it is the context passed on the first getInstance call.
     */
    private final Context context;
    private static MedicineRemindDbHelper instance = null;

    /**
     * Both readers are inner-class instances bound to this helper, so their queries use this
     * helper's getReadableDatabase.
     */
    CursorQuery<MedicineRemind> medicineRemindQuery = new MedicineRemindQuery(this, this);
    CursorQuery<Medicine> medicineQuery = new MedicineQuery(this, this);

    private MedicineRemindDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Returns an instance of the {@link MedicineRemindDbHelper} singleton class. If it is not
     * yet instantiated {@link MedicineRemindDbHelper#MedicineRemindDbHelper(Context)} is called first.
     * 
     * @param context
     * @return an instance of the {@link MedicineRemindDbHelper} singleton class.
     */
    public synchronized static MedicineRemindDbHelper getInstance(Context context) {
        // Only the first call's context is kept; later contexts are ignored once instance exists.
        // synchronized stops two threads from each creating an instance.
        if (instance == null) {
            instance = new MedicineRemindDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Order matters: the medicine table must exist before the sqlite_sequence insert, because
        // SQLite creates that table together with the first AUTOINCREMENT table.
        db.execSQL(DbContract.SqlStatements.CREATE_MEDICINE_REMIND_TABLE);
        db.execSQL(DbContract.SqlStatements.CREATE_MEDICINE_TABLE);
        db.execSQL(DbContract.SqlStatements.INSERT_MEDICINE_SEQUENCE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // --------{{query for MedicineRemind}}--------------------------
    /**
     * 根据提醒的id列表查找当前提醒中的数据
     * 
     * @param remindIds_list
     * @return List of MedicineRemind
     */
    public List<MedicineRemind> queryMedicineRemindsByIds(List<Long> remindIds_list) {
        // A null or empty list selects every remind. Otherwise each id becomes an _id=n term
        // joined by OR. For [3, 7] the loop builds "_id=3 OR _id=7 OR ", and the replace drops the
        // trailing four characters to give "_id=3 OR _id=7".
        String queryString = null;
        if (remindIds_list == null || remindIds_list.size() == 0) {
            queryString = "select * from " + DbContract.Tables.MedicineRemindTable.TABLE_NAME;
        } else {
            StringBuilder sb = new StringBuilder();
            for (long id : remindIds_list) {
                sb.append(DbContract.Tables.MedicineRemindTable.COLUMN_ID).append("=").append(id).append(" OR ");
            }
            sb.replace(sb.length() - 4, sb.length(), "");
            queryString = new StringBuilder("select * from ").append(DbContract.Tables.MedicineRemindTable.TABLE_NAME)
                    .append(" WHERE ").append(sb.toString()).toString();
        }

        List<MedicineRemind> medicineReminds = medicineRemindQuery.query(queryString);

        // 关联对应的Medicine
        attachMedicines(medicineReminds);

        return medicineReminds;
    }

    /**
     * 查询指定病组的所有药品提醒
     * 
     * @param illnessType
     * @return
     */
    public List<MedicineRemind> queryMedicineRemindsByIllnessType(int illnessType) {
        String queryString = null;
        // -1, the column's default, means every remind, not only reminds whose illness_type is -1.
        if (-1 == illnessType) {
            queryString = "select * from " + DbContract.Tables.MedicineRemindTable.TABLE_NAME;
        } else {
            queryString = new StringBuilder("select * from ")
                    .append(DbContract.Tables.MedicineRemindTable.TABLE_NAME)
                    .append(" where ")
                    .append(DbContract.Tables.MedicineRemindTable.COLUMN_ILLNESS_TYPE)
                    .append(" = ").append(illnessType)
                    .toString();
        }

        List<MedicineRemind> remindList = medicineRemindQuery.query(queryString);

        // associate the medicines
        attachMedicines(remindList);

        return remindList;
    }

    /**
     * Loads the whole medicine table once, then scans it for each remind to find the row whose _id
     * equals the remind's drugId, so the cost grows with reminds times medicines. Reminds with the
     * same drugId share one Medicine object. A remind with no match gets a fresh empty Medicine,
     * never null.
     */
    private void attachMedicines(List<MedicineRemind> remindList) {
        List<Medicine> medicineList = queryMedicinesByIds((List<Long>) null);
        for (MedicineRemind r : remindList) {

            int idx = -1;
            for (int i = 0; i < medicineList.size(); i++) {
                if (medicineList.get(i).getMedicineId() == r.getDrugId()) {
                    idx = i;
                    break;
                }
            }
            if (idx == -1) {
                r.setMedicine(new Medicine());
            } else {
                r.setMedicine(medicineList.get(idx));
            }

        }
    }

    /**
     * 保存药品提醒
     * 
     * @param medicineRemind
     * @return MedicineRemind medicineRemind 将更新remindId等字段
     */
    public MedicineRemind saveMedicineRemind(MedicineRemind medicineRemind) {
        Medicine med = medicineRemind.getMedicine();

        ContentValues values = new ContentValues();
        // drug_id comes from the attached Medicine, not from medicineRemind.getDrugId(); with the
        // default empty Medicine it writes 0. The sync column is not written here.
        values.put(DbContract.Tables.MedicineRemindTable.COLUMN_DRUG_ID, med.getMedicineId());
        values.put(DbContract.Tables.MedicineRemindTable.COLUMN_FREQUENCY, medicineRemind.getFrequency());
        values.put(DbContract.Tables.MedicineRemindTable.COLUMN_DOSAGE, medicineRemind.getDosage());
        values.put(DbContract.Tables.MedicineRemindTable.COLUMN_REMIND_TIME, medicineRemind.getRemindTime());
        values.put(DbContract.Tables.MedicineRemindTable.COLUMN_ILLNESS_TYPE, medicineRemind.getIllnessType());
        values.put(DbContract.Tables.MedicineRemindTable.COLUMN_STATE, medicineRemind.getState());
        values.put(DbContract.Tables.MedicineRemindTable.COLUMN_SEEN, medicineRemind.getSeen());

        long row = 0;
        List<Long> remindIds_list = new ArrayList<Long>();
        SQLiteDatabase db = getWritableDatabase();
        // A positive remindId updates that row, and row becomes the number of rows changed.
        // Otherwise insert returns the new _id, or -1 on failure.
        if (medicineRemind.getRemindId() > 0) {
            row = db.update(DbContract.Tables.MedicineRemindTable.TABLE_NAME, values,
                    DbContract.Tables.MedicineRemindTable.COLUMN_ID + "=" + medicineRemind.getRemindId(),
                    null);
            remindIds_list.add(medicineRemind.getRemindId());
        } else {
            row = db.insert(DbContract.Tables.MedicineRemindTable.TABLE_NAME, null, values);
            remindIds_list.add(row);
        }

        // Broadcasts only when a row was changed or inserted. Updating a missing id gives row 0
        // and no broadcast.
        if (row > 0) {
            Intent I = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND_DATA_CHANGED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(I);
        }

        // Re-reads the saved row with its Medicine attached. If the insert failed, the list holds
        // -1, the query finds nothing, and the caller gets its own object back unchanged.
        if (remindIds_list != null && remindIds_list.size() > 0) {
            List<MedicineRemind> remindList = queryMedicineRemindsByIds(remindIds_list);
            if (remindList != null && remindList.size() > 0) {
                return remindList.get(0);
            }
        }
        return medicineRemind;
    }

    /**
     * 删除单个或多个提醒
     * 
     * @param remindIds_set
     * @return
     */
    public int deleteMedicineReminds(Set<Long> remindIds_set) {
        // remindIds_set must hold at least one id. With an empty set sb stays empty, the replace
        // below gets start -4 and throws; a null set throws in the loop.
        SQLiteDatabase db = getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        for (long id : remindIds_set) {
            sb.append(DbContract.Tables.MedicineRemindTable.COLUMN_ID).append("=").append(id).append(" OR ");
        }
        sb.replace(sb.length() - 4, sb.length(), "");

        int ret = db.delete(DbContract.Tables.MedicineRemindTable.TABLE_NAME, sb.toString(), null);

        if (ret > 0) {
            Intent I = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND_DATA_CHANGED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(I);
        }

        return ret;
    }

    /**
     * query medicines
     * 
     * @param medicineId
     * @return
     */
    public Medicine queryMedicineById(long medicineId) {
        // Wraps the id in a list so queryMedicinesByIds builds a single _id=n clause. Returns null
        // when no row has that id.
        List<Long> medicineIds = new ArrayList<Long>();
        medicineIds.add(medicineId);
        List<Medicine> medicineList = queryMedicinesByIds(medicineIds);
        if (medicineList != null && medicineList.size() > 0) {
            return medicineList.get(0);
        }

        return null;
    }

    /**
     * query medicines
     * 
     * @param medicineIds
     * @return
     */
    public List<Medicine> queryMedicinesByIds(List<Long> medicineIds) {
        StringBuilder sb = new StringBuilder();
        // A null or empty list leaves sb empty and selects the whole table, which attachMedicines
        // relies on. Otherwise the ids are joined with OR and trimmed as in
        // queryMedicineRemindsByIds.
        if (medicineIds != null && medicineIds.size() > 0) {
            sb.append(" WHERE ");
            for (long id : medicineIds) {
                sb.append(DbContract.Tables.MedicineTable.COLUMN_ID).append("=").append(id).append(" OR ");
            }
            sb.replace(sb.length() - 4, sb.length(), "");
        }
        final String sqlStatement = "SELECT * FROM " + DbContract.Tables.MedicineTable.TABLE_NAME + sb.toString();
        List<Medicine> medicineList = medicineQuery.query(sqlStatement);
        return medicineList;
    }

    /**
     * query medicines
     * 
     * @param illnessType
     * @return
     */
    public List<Medicine> queryMedicinesByIllnessType(int illnessType) {
        StringBuilder sb = new StringBuilder();
        // Unlike queryMedicineRemindsByIllnessType, -1 is not special here; it matches only rows
        // whose illness_type is -1.
        sb.append(" WHERE ").append(DbContract.Tables.MedicineTable.COLUMN_ILLNESS_TYPE).append("=").append(illnessType);
        final String sqlStatement = "SELECT * FROM " + DbContract.Tables.MedicineTable.TABLE_NAME + sb.toString();
        List<Medicine> medicineList = medicineQuery.query(sqlStatement);
        return medicineList;
    }

    // --------{{update for Medicine}}-----------------------------
    /**
     * 保存药品信息 <br>
     * 保存完成后，同时唤醒自己的广播
     * 
     * @param medicine
     * @return Medicine 从数据库重新读取的药品对象
     */
    public Medicine saveMedicine(Medicine medicine) {
        // A null medicine returns null without touching the database or broadcasting.
        Medicine ret = null;
        if (medicine != null) {
            ContentValues values = new ContentValues();
            values.put(DbContract.Tables.MedicineTable.COLUMN_DRUG_ID, medicine.getDrugId());
            values.put(DbContract.Tables.MedicineTable.COLUMN_DRUG_NAME, medicine.getDrugName());
            values.put(DbContract.Tables.MedicineTable.COLUMN_DRUG_NUMBER, medicine.getDrugNumber());
            values.put(DbContract.Tables.MedicineTable.COLUMN_DRUG_PRODUCER, medicine.getDrugProducer());
            values.put(DbContract.Tables.MedicineTable.COLUMN_ILLNESS_TYPE, medicine.getIllnessType());
            values.put(DbContract.Tables.MedicineTable.COLUMN_SERVER_ID, medicine.getServerId());
            values.put(DbContract.Tables.MedicineTable.COLUMN_PATIENT_ID, medicine.getPatientId());
            values.put(DbContract.Tables.MedicineTable.COLUMN_DRUG_BITMAP_PATH, medicine.getBitmapPath());
            values.put(DbContract.Tables.SYNC_COLUMN, medicine.getSync());

            SQLiteDatabase db = getWritableDatabase();
            long row = 0;
            // For an update, row is the medicine's own id whatever update returns. For an insert,
            // it is the new _id (1000001 or more, given the seeded sequence) or -1 on failure.
            if (medicine.getMedicineId() > 0) {
                db.update(DbContract.Tables.MedicineTable.TABLE_NAME, values,
                        DbContract.Tables.MedicineTable.COLUMN_ID + "=" + medicine.getMedicineId(), null);
                row = medicine.getMedicineId();
            } else {
                row = db.insert(DbContract.Tables.MedicineTable.TABLE_NAME, null, values);
            }

            // Sent on every non-null save, even when the update matched no row or the insert
            // failed.
            Intent I = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(I);

            // Reads the row back, so the result holds the stored values; it is null if no row has
            // id row.
            ret = queryMedicineById(row);
        }

        return ret;
    }

    /**
     * 删除medicine信息 不会级联删除medicineremind表中的值
     * 
     * @param medicineIds_set
     * @return
     */
    public int deleteMedicines(Set<Long> medicineIds_set) {
        // The same non-empty precondition as deleteMedicineReminds applies. Each id is also
        // collected for the broadcast extra; the (int) cast keeps only the low 32 bits, so an id
        // above Integer.MAX_VALUE arrives changed.
        ArrayList<Integer> medMindIds = new ArrayList<Integer>();
        SQLiteDatabase db = getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        for (long id : medicineIds_set) {
            sb.append(DbContract.Tables.MedicineTable.COLUMN_ID).append("=").append(id).append(" OR ");
            medMindIds.add((int) id);
        }
        sb.replace(sb.length() - 4, sb.length(), "");

        // Remind rows that point at deleted medicines remain, and attachMedicines then gives them
        // an empty Medicine.
        int rv = db.delete(DbContract.Tables.MedicineTable.TABLE_NAME, sb.toString(), null);
        if (rv > 0) {
            Intent I = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED");
            // Receivers get status 0 and the list of requested ids, not just the ids that were
            // actually deleted.
            I.putExtra("com.ralsadex.mhs.phone.healthapps.EXTAR_STATUE", 0);
            I.putIntegerArrayListExtra("com.ralsadex.mhs.phone.healthapps.EXTAR_DATA_LIST", medMindIds);
            LocalBroadcastManager.getInstance(context).sendBroadcast(I);
        }
        return rv;
    }

    /**
     * 查询指定用户id并未同步的药品数据
     * 
     * @param patientId
     * @return
     */
    public List<Medicine> queryUnsyncedMedicinesByPatientId(int patientId) {
        StringBuilder sb = new StringBuilder();
        // Selects the rows still marked SYNC_NO for one patient; updateServerId is what moves a
        // row out of this result.
        sb.append(" WHERE ")
                .append(DbContract.Tables.SYNC_COLUMN)
                .append("=")
                .append(Medicine.SYNC_NO)
                .append(" AND ")
                .append(DbContract.Tables.MedicineTable.COLUMN_PATIENT_ID)
                .append("=").append(patientId);
        final String sqlStatement = "SELECT * FROM " + DbContract.Tables.MedicineTable.TABLE_NAME + sb.toString();
        List<Medicine> medicineList = medicineQuery.query(sqlStatement);
        return medicineList;
    }

    /**
     * 更新服务器id字段并将sync设置为1
     * 
     * @param medicineId
     * @param serverId
     */
    public void updateServerId(int medicineId, int serverId) {
        // Sets server_id and marks the row SYNC_YES in one statement. Unlike saveMedicine, no
        // broadcast follows.
        StringBuffer updateBuf = new StringBuffer("update ")
                .append(DbContract.Tables.MedicineTable.TABLE_NAME)
                .append(" set ")
                .append(DbContract.Tables.MedicineTable.COLUMN_SERVER_ID)
                .append("=\"")
                .append(serverId)
                .append("\", ")
                .append(DbContract.Tables.SYNC_COLUMN)
                .append("=")
                .append(Medicine.SYNC_YES)
                .append(" where ")
                .append(DbContract.Tables.MedicineTable.COLUMN_ID)
                .append("=\"")
                .append(medicineId)
                .append("\"");
        getWritableDatabase().execSQL(updateBuf.toString());
    }

    /**
     * Whether a medicine holds this server id: the download stores each server record once.
     */
    public boolean hasServerId(int serverId) {
        // The server id is passed as a bound argument rather than concatenated; the result is true
        // when the matching count is above zero.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), DbContract.Tables.MedicineTable.TABLE_NAME,
                DbContract.Tables.MedicineTable.COLUMN_SERVER_ID + "=?", new String[] { String.valueOf(serverId) }) > 0;
    }


    // --------{{DB-Query ===>> base opt}}-----------------------------
    public abstract class CursorQuery<T> {

        /**
         * Called once per row with the cursor already positioned. It must not move the cursor,
         * because query advances it.
         */
        protected abstract T readRow(Cursor cursor);

        public List<T> query(String query, Object... selectionArgs) {
            // The SQL always goes through String.format, even with no arguments, so a literal % in
            // a query must be written as %%.
            String sql = String.format(query, selectionArgs);
            List<T> result = new ArrayList<T>();
            Cursor cursor = null;
            try {
                // Blocks while five queries are already running; the permit count is static and
                // shared by every helper and reader.
                querySemaphore.acquire(1);
                SQLiteDatabase db = getReadableDatabase();
                db.acquireReference();
                cursor = db.rawQuery(sql, null);

                // Rows are read front to back. An exception at any step is printed, and query
                // returns the rows gathered so far, possibly none.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        result.add(readRow(cursor));
                        cursor.moveToNext();
                    }
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                if (db.isOpen()) {
                    // Releases only this read's reference; the shared database stays open.
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed outside the try so the permit is returned even when reading threw.
            querySemaphore.release(1);
            return result;
        }

    }

    // Limits the number of concurrent queries
    private static int maxConcurrentQueries = 5;
    /**
     * Static, so the limit of five applies across all CursorQuery instances rather than to each
     * subclass.
     */
    private static Semaphore querySemaphore = new Semaphore(maxConcurrentQueries);

}
