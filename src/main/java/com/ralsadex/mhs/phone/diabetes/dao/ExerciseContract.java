/*
 * Describes the exercise table: its column names, the order queries select them in, positions into
 * that order and the CREATE TABLE statement. Unlike the diet diary table, create_time is required
 * here while create date may be null.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

public class ExerciseContract extends TableColumns {
	public static final String TABLE_NAME = "exercise";
	/** 运动类型 */
	public static final String COLUMN_EXERCISE_TYPE = "exercise_type";
	/** 运动时长 */
	public static final String COLUMN_DURATION = "duration";
	/** 消耗卡路里 */
	public static final String COLUMN_CALORIES = "calories";
	/** 创建时间 */
	public static final String COLUMN_CREATE_TIME = "create_time";

	/**
	 * ExerciseDao.readRecord reads fields by these positions in COLUMNS, so the indexes and the
	 * array must change together.
	 */
	public static final int PATIENT_ID_INDEX = 4;
	public static final int EXERCISE_TYPE_INDEX = 5;
	public static final int DURATION_INDEX = 6;
	public static final int CALORIES_INDEX = 7;
	public static final int CREATE_DATE_INDEX = 8;
	public static final int CREATE_TIME_INDEX = 9;

	public static final String[] COLUMNS = new String[] { 
			_ID, 
			COLUMN_SERVER_ID,
			COLUMN_IS_DELETED, 
			COLUMN_IS_SYNCED, 
			COLUMN_PATIENT_ID,
			COLUMN_EXERCISE_TYPE, 
			COLUMN_DURATION,
			COLUMN_CALORIES, 
			COLUMN_CREATE_DATE, 
			COLUMN_CREATE_TIME
	};

	/**
	 * Patient id, exercise type, duration and create_time are NOT NULL, so a row missing any of
	 * them is rejected. Calories and create date are optional.
	 */
	public static final String CREATE_TABLE_SQL = createTableStart(TABLE_NAME)

	+ COLUMN_PATIENT_ID + " INT NOT NULL,"

	+ COLUMN_EXERCISE_TYPE + " INT NOT NULL,"

	+ COLUMN_DURATION + " INT NOT NULL,"

	+ COLUMN_CALORIES + " INT,"

	+ COLUMN_CREATE_DATE + " VARCHAR(50),"

	+ COLUMN_CREATE_TIME + " LONG NOT NULL)";
}
