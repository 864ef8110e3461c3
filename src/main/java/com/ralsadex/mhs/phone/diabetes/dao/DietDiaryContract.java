/*
 * Defines the diet_diary table's SQLite schema: column names, the order in which queries select
 * them, positions into that order, the CREATE TABLE statement and an ALTER that adds create_time
 * to older tables. The shared columns, such as _ID, server id, the flags, patient id and create
 * date, along with createTableStart, are inherited from TableColumns.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

public class DietDiaryContract extends TableColumns {
	public static final String TABLE_NAME = "diet_diary";
	
	/** The mealtime. */
	public static final String COLUMN_MEALTIME = "mealtime";
	/** The glucose index. */
	public static final String COLUMN_GLUCOSE_INDEX = "glucose_index";
	/** The sodium index. */
	public static final String COLUMN_SODIUM_INDEX = "sodium_index";
	/** The create time. */
	public static final String COLUMN_CREATE_TIME = "create_time";
	
	/**
	 * Each index is a position in COLUMNS: COLUMNS[4] is COLUMN_PATIENT_ID. DietDiaryDao reads
	 * fields by these positions, so reordering COLUMNS without updating them reads the wrong
	 * fields.
	 */
	public static final int PATIENT_ID_INDEX = 4;
	public static final int MEALTIME_INDEX = 5;
	public static final int GLUCOSE_INDEX_INDEX = 6;
	public static final int SODIUM_INDEX_INDEX = 7;
	public static final int CREATE_DATE_INDEX = 8;
	public static final int CREATE_TIME_INDEX = 9;

	public static final String[] COLUMNS = new String[] {
		_ID,
		COLUMN_SERVER_ID,
		COLUMN_IS_DELETED,
		COLUMN_IS_SYNCED,
		COLUMN_PATIENT_ID,
		COLUMN_MEALTIME,
		COLUMN_GLUCOSE_INDEX,
		COLUMN_SODIUM_INDEX,
		COLUMN_CREATE_DATE,
		COLUMN_CREATE_TIME
	};
	
	/**
	 * Patient id, mealtime and create date are required, while glucose index, sodium index and
	 * create_time may be null.
	 */
	public static final String CREATE_TABLE_SQL = createTableStart(TABLE_NAME)
			
			+ COLUMN_PATIENT_ID + " INT NOT NULL,"
			
			+ COLUMN_MEALTIME + " INT NOT NULL,"
			
			+ COLUMN_GLUCOSE_INDEX + " INT,"
			+ COLUMN_SODIUM_INDEX + " INT,"
			+ COLUMN_CREATE_DATE + " VARCHAR(50) NOT NULL,"
			
			+ COLUMN_CREATE_TIME + " LONG)";
	
	/**
	 * Existing rows get null in the added create_time column.
	 */
	public static final String UPGRADE_ADD_CREATE_TIME_SQL = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_CREATE_TIME + " LONG";
}
