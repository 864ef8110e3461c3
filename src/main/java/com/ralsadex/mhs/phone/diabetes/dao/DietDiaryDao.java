/*
 * Reads and writes diet diary rows through the database inherited from BaseDao, with the
 * constructor pointing tableName at diet_diary. insert maps a DietRecord onto columns with
 * replace. Each query selects DietDiaryContract.COLUMNS so that readRecord can read fields by
 * position; the cursor is then walked into beans and closed in finally. Exceptions thrown while
 * reading are printed and swallowed, so callers receive null, or an empty or partial list, instead
 * of an error.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class DietDiaryDao extends BaseDao {

	public static final DietDiaryContract CONTRACT = null;

	public DietDiaryDao(Context context) {
		super(context);
		// tableName is inherited and is used by every query and insert below, so it must be set
		// before any of them runs.
		tableName = DietDiaryContract.TABLE_NAME;
	}

	/**
	 * Insert a record to data base.
	 * 
	 * @param value
	 *            The record value.
	 * @return The insert row's number.
	 */
	public long insert(DietRecord value) {
		// No _ID or is_deleted value is put, so those columns take whatever the table assigns to a
		// new row.
		ContentValues values = new ContentValues();
		values.put(DietDiaryContract.COLUMN_PATIENT_ID, value.patientId);
		values.put(DietDiaryContract.COLUMN_SERVER_ID, value.serverId);
		values.put(DietDiaryContract.COLUMN_MEALTIME, value.mealtime);
		values.put(DietDiaryContract.COLUMN_GLUCOSE_INDEX, value.glucoseIndex);
		values.put(DietDiaryContract.COLUMN_SODIUM_INDEX, value.sodiumIndex);
		values.put(DietDiaryContract.COLUMN_CREATE_DATE, value.createDate);
		values.put(DietDiaryContract.COLUMN_CREATE_TIME, value.createTime);
		values.put(DietDiaryContract.COLUMN_IS_SYNCED, value.isSynced);

		// SQLiteDatabase.replace inserts the row, first deleting any row it conflicts with, and
		// returns the new row id or -1 on error.
		return database.replace(tableName, null, values);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao#queryAll()
	 */
	@Override
	public Cursor queryAll() {
		// Returns the open cursor without closing it, so closing it is the caller's job.
		return database.query(tableName, DietDiaryContract.COLUMNS, null, null,
				null, null, null);
	}

	/**
	 * Read a diary record from a database.
	 * 
	 * @param cursor
	 *            Data base cursor.
	 * @return The record.
	 */
	private DietRecord readRecord(Cursor cursor) {
		// The cursor must already be on a row. Columns 2 and 3, the deleted and synced flags, are
		// selected but never copied into the record.
		DietRecord record = null;
		if (cursor != null) {
			record = new DietRecord();
			record.setId(cursor.getLong(0));
			record.setServerId(cursor.getInt(1));
			record.setPatientId(cursor.getInt(DietDiaryContract.PATIENT_ID_INDEX));
			record.setMealtime(cursor.getInt(DietDiaryContract.MEALTIME_INDEX));
			record.setGlucoseIndex(cursor.getInt(DietDiaryContract.GLUCOSE_INDEX_INDEX));
			record.setSodiumIndex(cursor.getInt(DietDiaryContract.SODIUM_INDEX_INDEX));
			record.setCreateDate(cursor.getString(DietDiaryContract.CREATE_DATE_INDEX));
			record.setCreateTime(cursor.getLong(DietDiaryContract.CREATE_TIME_INDEX));
		}
		return record;
	}

	/**
	 * Get diet diary by diary id.
	 * 
	 * @param id
	 *            The diary id.
	 * @return The diary record.
	 */
	public DietRecord getById(int id) {
		DietRecord record = null;
		// The id is compared as quoted text. If several rows matched, _ID DESC would make the
		// highest _ID the one read.
		Cursor cursor = database.query(tableName, DietDiaryContract.COLUMNS,
				DietDiaryContract._ID + "=\"" + id + "\"", null,
				null, null, DietDiaryContract._ID + " DESC");
		try {
			if (cursor.moveToFirst()) {
				record = readRecord(cursor);
			}

		} catch (Exception e) {
			// A read error leaves record null, so callers cannot tell a failure from a missing
			// row.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return record;
	}

	/**
	 * Get Diet diary by patient id.
	 * 
	 * @param pid
	 *            The patient id.
	 * @return The diary list.
	 */
	public List<DietRecord> listByPatient(int pid) {
		ArrayList<DietRecord> result = new ArrayList<DietRecord>();

		// Results are newest first by _ID. With no match, moveToFirst is false and the empty list
		// is returned.
		Cursor cursor = database.query(tableName, DietDiaryContract.COLUMNS,
				DietDiaryContract.COLUMN_PATIENT_ID + "=\"" + pid + "\"", null,
				null, null, DietDiaryContract._ID + " DESC");
		try {
			if (cursor.moveToFirst()) {
				do {
					DietRecord record = readRecord(cursor);
					result.add(record);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			// An exception mid-loop keeps the records added so far.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
	
	/**
	 * Get diet diary by patient id and create date.
	 * 
	 * @param pid
	 *            The patient id.
	 * @param date
	 *            The create date.
	 * @return The diary list.
	 */
	public List<DietRecord> listByPatientAndDate(int pid, String date) {
		ArrayList<DietRecord> result = new ArrayList<DietRecord>();

		// The date is bound as an argument while pid is inlined. String.valueOf turns a null date
		// into the text "null", which matches no real date. Rows come back ordered by mealtime,
		// ascending.
		Cursor cursor = database.query(
				tableName,
				DietDiaryContract.COLUMNS,
				DietDiaryContract.COLUMN_PATIENT_ID + "=\"" + pid + "\" and "
						+ DietDiaryContract.COLUMN_CREATE_DATE + "=?",
				new String[] { String.valueOf(date) }, null, null,
				DietDiaryContract.COLUMN_MEALTIME + " ASC");
		try {
			if (cursor.moveToFirst()) {
				do {
					DietRecord record = readRecord(cursor);
					result.add(record);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
	
	
	/**
	 * list diary dates for one patient.
	 * 
	 * @param patientId patient id.
	 * @return diet diary dates
	 */
	public ArrayList<String> listDates(int patientId) {
		ArrayList<String> result = new ArrayList<String>();

		StringBuffer buffer = new StringBuffer();
		// GROUP BY yields one row per distinct create_date: three entries on two days give two
		// dates. ORDER BY compares these VARCHAR values as text, descending.
		buffer.append("SELECT ").append(DietDiaryContract.COLUMN_CREATE_DATE)
				.append(" FROM ").append(tableName).append(" WHERE ")
				.append(DietDiaryContract.COLUMN_PATIENT_ID).append("=\"")
				.append(patientId).append("\" GROUP BY ")
				.append(DietDiaryContract.COLUMN_CREATE_DATE).append(" ORDER BY ")
				.append(DietDiaryContract.COLUMN_CREATE_DATE).append(" DESC");

		Cursor cursor = database.rawQuery(buffer.toString(), null);
		try {
			if (cursor.moveToFirst()) {
				do {
					String date = cursor.getString(0);
					result.add(date);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * List Unsynced diet diary.
	 * 
	 * @param pid
	 *            User's patient id.
	 * @return The diary list.
	 */
	public List<DietRecord> listUnsynced(int pid) {
		// For pid 12 this builds patient_id="12" and is_synced=0. The query has no ORDER BY, so
		// row order is unspecified.
		StringBuffer where = new StringBuffer();
		where.append(DietDiaryContract.COLUMN_PATIENT_ID).append("=\"").append(pid).append("\" and ")
			 .append(DietDiaryContract.COLUMN_IS_SYNCED).append("=").append("0");

		ArrayList<DietRecord> result = new ArrayList<DietRecord>();

		Cursor cursor = database.query(tableName, DietDiaryContract.COLUMNS,
				where.toString(), null, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					DietRecord record = readRecord(cursor);
					result.add(record);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
}
