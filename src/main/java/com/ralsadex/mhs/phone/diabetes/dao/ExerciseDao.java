/*
 * Stores and loads exercise diary rows in the exercise table through BaseDao's database, mapping
 * ExerciseDiary beans to columns on insert and back by position in readRecord. Every query returns
 * columns in ExerciseContract.COLUMNS order, either by naming them or through SELECT *, and passes
 * each row to readRecord. The cursor is closed in finally, and read errors are printed instead of
 * rethrown. listRecentByPatient and listByPatientAndTimeRange call open() and close() themselves;
 * the other methods use database in whatever state they find it.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class ExerciseDao extends BaseDao {
	
	public static final ExerciseContract CONTRACT = null;

	public ExerciseDao(Context context) {
		super(context);
		// Every query and insert below uses tableName, so it is set here first.
		tableName = ExerciseContract.TABLE_NAME;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao#queryAll()
	 */
	@Override
	public Cursor queryAll() {
		// Returns the open cursor without closing it, so closing it is the caller's job.
		return database.query(tableName, ExerciseContract.COLUMNS, null,
				null, null, null, null);
	}

	
	/**
	 * Reads by position, with column 0 as _ID and column 1 as the server id. A null cursor gives
	 * null.
	 */
	private ExerciseDiary readRecord(Cursor cursor) {
		ExerciseDiary record = null;
		if (cursor != null) {
			record = new ExerciseDiary();
			record.setId(cursor.getLong(0));
			record.setServerId(cursor.getInt(1));
			// patient_id goes into the bean's userId and exercise_type into sportType, mirroring
			// insert.
			record.setUserId(cursor.getInt(ExerciseContract.PATIENT_ID_INDEX));
			record.setSportType(cursor.getInt(ExerciseContract.EXERCISE_TYPE_INDEX));
			record.setDuration(cursor.getInt(ExerciseContract.DURATION_INDEX));
			record.setCalories(cursor.getInt(ExerciseContract.CALORIES_INDEX));
			record.setDate(cursor.getString(ExerciseContract.CREATE_DATE_INDEX));
			record.setCreateTime(cursor.getLong(ExerciseContract.CREATE_TIME_INDEX));
		}
		return record;
	}

	
	public ExerciseDiary getById(int id) {
		ExerciseDiary record = null;

		// The id is matched as quoted text, and the first row is read. The result is null if
		// nothing matches or if reading throws.
		Cursor cursor = database.query(tableName, ExerciseContract.COLUMNS,
				ExerciseContract._ID + "=\"" + id + "\"", null,
				null, null, ExerciseContract._ID + " DESC");
		try {
			if (cursor.moveToFirst()) {
				record = readRecord(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return record;
	}

	
	public List<ExerciseDiary> listByPatient(int pid) {

		ArrayList<ExerciseDiary> result = new ArrayList<ExerciseDiary>();

		// Results are newest first by _ID rather than by create_time; listRecentByPatient orders
		// by create_time instead.
		Cursor cursor = database.query(tableName, ExerciseContract.COLUMNS,
				ExerciseContract.COLUMN_PATIENT_ID + "=\"" + pid + "\"", null,
				null, null, ExerciseContract._ID + " DESC");
		try {
			if (cursor.moveToFirst()) {
				do {
					ExerciseDiary record = readRecord(cursor);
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
	 * List the exercise diary of a patient, newest first.
	 * 
	 * @return The exercise diary list.
	 */
	public List<ExerciseDiary> listRecentByPatient(int patientId) {
		ArrayList<ExerciseDiary> result = new ArrayList<ExerciseDiary>();
		
		// Here the id is written unquoted, as in patient_id=12.
		StringBuffer where = new StringBuffer();
		where.append(ExerciseContract.COLUMN_PATIENT_ID).append("=")
			 .append(patientId);
		
		// This method opens the database itself and calls close() only after the cursor has been
		// closed.
		open();

		// Ordered by create_time, newest first; the column is NOT NULL in this table.
		Cursor cursor = database.query(tableName,
				ExerciseContract.COLUMNS,
				where.toString(), null, null, null, ExerciseContract.COLUMN_CREATE_TIME + " DESC");
		try {
			if (cursor.moveToFirst()) {
				do {
					ExerciseDiary record = readRecord(cursor);
					result.add(record);
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		close();

		return result;
	}
	
	/**
	 * List exercise record between the specified time interval
	 * @param patientId
	 * @param rangeStart create time range start 
	 * @param rangeEnd create time range end
	 * @return
	 */
	public List<ExerciseDiary> listByPatientAndTimeRange(int patientId, long rangeStart, long rangeEnd)	{
		// Like listRecentByPatient, this method opens the database here and closes it after the
		// cursor.
		open();
		
		ArrayList<ExerciseDiary> result = new ArrayList<ExerciseDiary>();
		
		StringBuilder sql = new StringBuilder();
		// The range is half-open: with rangeStart 1000 and rangeEnd 2000, create_time values 1000
		// and 1999 match but 2000 does not. Results ascend by create_time.
		sql.append("SELECT * FROM ")
			.append(tableName)
			.append(" WHERE (")
			.append(ExerciseContract.COLUMN_CREATE_TIME)
			.append(">=")
			.append(rangeStart)
			.append(" AND ")
			.append(ExerciseContract.COLUMN_CREATE_TIME)
			.append(" < ")
			.append(rangeEnd)
			.append(")")
			.append(" AND ")
			.append(ExerciseContract.COLUMN_PATIENT_ID)
			.append("=")
			.append(patientId)
			.append(" ORDER BY " + ExerciseContract.COLUMN_CREATE_TIME + " ASC");
		
		// SELECT * returns the table's own column order, which readRecord reads by position, so
		// this query depends on that order matching COLUMNS.
		Cursor cursor = database.rawQuery(sql.toString(), null);
		try {
			if (cursor.moveToFirst()) {
				do {
					ExerciseDiary record = readRecord(cursor);
					result.add(record);
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		close();
		
		return result;
	}

	
	public List<ExerciseDiary> listUnsynced(int pid) {
		// For pid 7 this builds patient_id="7" and is_synced=0. There is no open() call and no
		// ORDER BY.
		StringBuffer where = new StringBuffer();
		where.append(ExerciseContract.COLUMN_PATIENT_ID).append("=\"").append(pid).append("\" and ")
			 .append(ExerciseContract.COLUMN_IS_SYNCED).append("=").append("0");

		ArrayList<ExerciseDiary> result = new ArrayList<ExerciseDiary>();

		Cursor cursor = database.query(tableName, ExerciseContract.COLUMNS,
				where.toString(), null, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					ExerciseDiary record = readRecord(cursor);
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
	 * userId is written to patient_id and sportType to exercise_type. Neither _ID nor is_deleted
	 * is put.
	 */
	public long insert(ExerciseDiary value) {
		ContentValues values = new ContentValues();
		values.put(ExerciseContract.COLUMN_PATIENT_ID, value.userId);
		values.put(ExerciseContract.COLUMN_SERVER_ID, value.serverId);
		values.put(ExerciseContract.COLUMN_EXERCISE_TYPE, value.sportType);
		values.put(ExerciseContract.COLUMN_DURATION, value.duration);
		values.put(ExerciseContract.COLUMN_CALORIES, value.calories);
		values.put(ExerciseContract.COLUMN_CREATE_DATE, value.date);
		values.put(ExerciseContract.COLUMN_CREATE_TIME, value.createTime);
		values.put(ExerciseContract.COLUMN_IS_SYNCED, value.isSynced);

		// Returns the new row id from replace, or -1 if the row was rejected, for example when a
		// NOT NULL column is missing.
		return database.replace(tableName, null, values);
	}
}
