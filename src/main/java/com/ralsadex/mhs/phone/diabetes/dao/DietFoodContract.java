/*
 * Describes the diet_food table, whose rows are foods linked through diet_id to a diet_diary _ID,
 * as DietFoodDao's subquery joins them. It supplies column names, their selection order in
 * COLUMNS, positions into that order and the CREATE statement.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

public class DietFoodContract extends TableColumns {
	public static final String TABLE_NAME = "diet_food";
	
	public static final String COLUMN_DIET_ID = "diet_id";
	public static final String COLUMN_FOOD_UUID = "food_uuid";
	public static final String COLUMN_FOOD_NAME = "food_name";
	public static final String COLUMN_SERVING_SIZE = "serving_size";
	
	/**
	 * These are positions in COLUMNS that DietFoodDao reads by. diet_id sits at 4, the slot where
	 * the diary tables keep patient id.
	 */
	public static final int DIET_ID_INDEX = 4;
	public static final int FOOD_UUID_INDEX = 5;
	public static final int FOOD_NAME_INDEX = 6;
	public static final int SERVING_SIZE_INDEX = 7;

	public static final String[] COLUMNS = new String[] {
		_ID,
		COLUMN_SERVER_ID,
		COLUMN_IS_DELETED,
		COLUMN_IS_SYNCED,
		COLUMN_DIET_ID,
		COLUMN_FOOD_UUID,
		COLUMN_FOOD_NAME,
		COLUMN_SERVING_SIZE
	};
	
	/**
	 * Only diet_id is required; a food with no serving size is stored as null.
	 */
	public static final String CREATE_TABLE_SQL = createTableStart(TABLE_NAME)
			
			+ COLUMN_DIET_ID + " INT NOT NULL,"
			
			+ COLUMN_FOOD_UUID + " VARCHAR(50),"
			+ COLUMN_FOOD_NAME + " VARCHAR(50),"
			+ COLUMN_SERVING_SIZE + " FLOAT)";
}
