/*
 * Stores one row per calendar day of step, sleep and sensor-support data in a private SQLite
 * database, behind a process-wide instance. getCurrentWalk works out local midnight, looks for
 * that day's row and inserts an empty one when there is none. saveWalk writes back only the step
 * and sleep text of an existing row. Every read goes through query, which maps columns by position
 * in table order.
 */
package com.ralsadex.mhs.phone.db.walkdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps one Walk row a day, ids 1..n from the oldest day; today's row is made when first asked
 * for.
 */
public class HealthDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "health.db";
	private static final int DATABASE_VERSION = 1;

	private static HealthDatabase instance = null;

	private final Context context;

	private HealthDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public synchronized static HealthDatabase getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The instance is tied to the application context and is rebuilt only when a different
		// application context is passed in.
		if (instance == null || instance.context != app) {
			instance = new HealthDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE date column holds local midnight in milliseconds, so a second row for the
		// same day cannot be inserted.
		db.execSQL("CREATE TABLE walk (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER UNIQUE, step_data TEXT, sleep_data TEXT, mobile_acceleration TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Makes sure today's row exists.
	 */
	public void init() {
		getCurrentWalk();
	}

	/**
	 * Today's walk, made empty when the day has none yet.
	 */
	public synchronized Walk getCurrentWalk() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// Any time of day maps to the same key: 14:30 and 09:05 on one day both become that day's
		// 00:00:00.000 in the device's time zone.
		long today = day.getTimeInMillis();
		List<Walk> walks = query("date = ?", new String[] { String.valueOf(today) });
		if (walks.isEmpty()) {
			ContentValues values = new ContentValues();
			values.put("date", today);
			values.put("step_data", "");
			values.put("sleep_data", "");
			// The sensor-support flag is copied once when the day's row is made, as text; it is
			// "-1" when the preference was never set.
			values.put("mobile_acceleration", String.valueOf(context.getSharedPreferences("health_tools_config", Context.MODE_PRIVATE)
					.getInt("key_sensor_supported", -1)));
			// SQLiteDatabase.insert returns -1 when the row could not be written, and that value
			// becomes the returned Walk's id.
			long id = getWritableDatabase().insert("walk", null, values);
			return new Walk(id, today, "", "", values.getAsString("mobile_acceleration"));
		}
		return walks.get(0);
	}

	/**
	 * All days, oldest first.
	 */
	public List<Walk> getWalks() {
		return query(null, null);
	}

	public synchronized void saveWalk(Walk walk) {
		ContentValues values = new ContentValues();
		values.put("step_data", walk.getStepData());
		values.put("sleep_data", walk.getSleepData());
		// date and mobile_acceleration are left as they were; a Walk whose id matches no row
		// changes nothing.
		getWritableDatabase().update("walk", values, "_id = ?", new String[] { String.valueOf(walk.getId()) });
	}

	private List<Walk> query(String selection, String[] args) {
		List<Walk> walks = new ArrayList<Walk>();
		Cursor cursor = getReadableDatabase().query("walk", null, selection, args, null, null, "_id");
		while (cursor.moveToNext()) {
			// A null column list yields all columns in table order, so 0 to 4 are _id, date,
			// step_data, sleep_data and mobile_acceleration.
			walks.add(new Walk(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		return walks;
	}
}
