package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;
import com.ralsadex.mhs.phone.diabetes.parser.FoodNameCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the diet_food table, where each row is one food item that belongs to a diet diary row
 * through diet_id.
 */
public class DietFoodDao extends BaseDao {

	public static final DietFoodContract CONTRACT = null;

	public DietFoodDao(Context context) {
		super(context);
		tableName = DietFoodContract.TABLE_NAME;
	}
	
	/**
	 * Insert a diet diary item to data base.
	 * @param value The diary value.
	 * @return The insert row's id.
	 */
	public long insert(DietFood value) {
		ContentValues values = new ContentValues();
		
		values.put(DietFoodContract.COLUMN_SERVER_ID, value.serverId);
		values.put(DietFoodContract.COLUMN_DIET_ID, value.dietId);
		values.put(DietFoodContract.COLUMN_FOOD_UUID, value.foodUuid);
		// The name is stored encoded and readRecord decodes it, so rows must be written and read
		// only through this class.
		values.put(DietFoodContract.COLUMN_FOOD_NAME, FoodNameCodec.encode(context, value.foodName));
		values.put(DietFoodContract.COLUMN_SERVING_SIZE, value.servingSize);
		values.put(DietFoodContract.COLUMN_IS_SYNCED, value.isSynced);
		
		// replace() overwrites a row that conflicts on a unique key, and returns -1 on error.
		return database.replace(tableName, null, values);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao#queryAll()
	 */
	@Override
	public Cursor queryAll() {
		return database.query(tableName, DietFoodContract.COLUMNS, null,
				null, null, null, null);
	}

	/**
	 * Read a diet food record from a database.
	 * 
	 * @param cursor
	 *            Data base cursor.
	 * @return The record.
	 */
	private DietFood readRecord(Cursor cursor) {
		DietFood record = null;
		if (cursor != null) {
			record = new DietFood();
			record.setId(cursor.getLong(0));
			// The diary id is the owning diet diary row's _ID, taken from diet_id, not from this
			// row's own id.
			record.setDietId(cursor.getLong(DietFoodContract.DIET_ID_INDEX));
			record.setServerId(cursor.getInt(1));
			record.setFoodUuid(cursor.getString(DietFoodContract.FOOD_UUID_INDEX));
			record.setFoodName(FoodNameCodec.decode(context, cursor.getString(DietFoodContract.FOOD_NAME_INDEX)));
			record.setServingSize(cursor.getFloat(DietFoodContract.SERVING_SIZE_INDEX));
		}
		return record;
	}

	/**
	 * Get diet food by row's id.
	 * 
	 * @param id
	 *            The row's id.
	 * @return diet food.
	 */
	public DietFood getById(int id) {
		DietFood record = null;

		Cursor cursor = database.query(tableName, DietFoodContract.COLUMNS,
				DietFoodContract._ID + "=\"" + id + "\"", null,
				null, null, DietFoodContract._ID + " DESC");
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

	/**
	 * Get diet food by diet diary id.
	 * 
	 * @param dietId
	 *            The diet diary id.
	 * @return The diet food list.
	 */
	public List<DietFood> listByDietId(int dietId) {

		ArrayList<DietFood> result = new ArrayList<DietFood>();

		Cursor cursor = database.query(tableName, DietFoodContract.COLUMNS,
				DietFoodContract.COLUMN_DIET_ID + "=\"" + dietId + "\"", null,
				null, null, DietFoodContract._ID + " DESC");
		try {
			if (cursor.moveToFirst()) {
				do {
					DietFood record = readRecord(cursor);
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
	 * Get diet food by diet create time.
	 * <p></p>
	 * The diet create time is stored in {@code DietDiaryContract#COLUMN_CREATE_TIME}, a column added to the table
	 * by an upgrade, so records created before it may have a null value there.
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<DietFood> listByCreateTimeRange(long startTime, long endTime) {
		ArrayList<DietFood> result = new ArrayList<DietFood>();
		
		StringBuffer sql = new StringBuffer();
		// "select *" yields the columns in the table's own order, which readRecord reads by
		// position, so that order must match COLUMNS.
		sql.append("select * from ")
				.append(tableName).append(" where ")
							
				.append(DietFoodContract.COLUMN_DIET_ID)
				.append(" in (select ")
				.append(DietFoodContract._ID)
				.append(" from ")
				.append(DietDiaryContract.TABLE_NAME).append(" where ")
						
				.append(DietDiaryContract.COLUMN_CREATE_TIME)
				.append(">=")
				.append(startTime)
				.append(" and ")
				.append(DietDiaryContract.COLUMN_CREATE_TIME)
				.append("<")
				.append(endTime)
				.append(")");
		
		Cursor cursor = database.rawQuery(sql.toString(), null);
		try {
			if (cursor.moveToFirst()) {
				do {
					DietFood record = readRecord(cursor);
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
	 * List Unsynced diet food item.
	 * 
	 * @param dietId
	 *            The diet diary id.
	 * @return The diet food list.
	 */
	public List<DietFood> listUnsynced(int dietId) {
		StringBuffer where = new StringBuffer();
		where.append(DietFoodContract.COLUMN_DIET_ID).append("=\"").append(dietId).append("\" and ")
			 .append(DietFoodContract.COLUMN_IS_SYNCED).append("=").append("0");

		ArrayList<DietFood> result = new ArrayList<DietFood>();

		Cursor cursor = database.query(tableName, DietFoodContract.COLUMNS,
				where.toString(), null, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					DietFood record = readRecord(cursor);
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
