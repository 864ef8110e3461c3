/*
 * Holds constants shared by the daily-health code: an asset URL for the health info page, the
 * preference file name and its keys, sentinel, state and mode values, timing values and chart axis
 * labels. It also has two methods that return fixed values.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

public class HealthConstants {
	private static final String TAG = "Constants";
	
	public static final String HEALTH_INFO_URL = "file:///android_asset/everyday_health_info/everyday_health_info.html";
	
	/**
	 * SensorHandler writes KEY_SENSOR_SUPPORTED and KEY_SYSTEM_VERSION into the preference file
	 * with this name.
	 */
	public static final String PREF_NAME = "health_tools_config";
	public static final String KEY_SEASON = "key_season";
	public static final String KEY_SICK = "key_sick";
	public static final String KEY_LONG_REST_TIME = "key_long_rest_last_timestamp";
	public static final String KEY_UPLOAD_TIME = "key_upload_health_data_time";
	public static final String KEY_SENSOR_SUPPORTED = "key_sensor_supported";
	public static final String KEY_SYSTEM_VERSION = "key_system_version_incremental";
	
	
	public static final int INVALID_VALUE = -1;
	public static final int DEFAULT_VALUE = 1;

	public static final int SENSOR_DELAY_MS = 5000;
	
	public static final int STATE_OFF = 0;
	public static final int STATE_ON  = 1;

	public static final String SDCARD_DIR = "/sdcard";
	
	/**
	 * 10 × 60 × 1000 = 600000 ms.
	 */
	public static final int TEN_MINUTES_MS = 10 * 60 * 1000;
	public static final long SIX_UNITS = 6;
	
	public static final int HOURS_PER_DAY = 24;
	public static final int BUCKET_COUNT = 8;
	public static final int DEFAULT_GOAL = 100;
	public static final int ZERO_VALUE = 0;

	public static final float SCALE_HIGH = 0.7f;
	public static final float SCALE_LOW = 0.03f;
	
	public static final int MODE_NORMAL = 0;
	public static final int MODE_ALT = 1;
	public static final int DAY_HOURS = 24;
	/**
	 * Written as 24 + 4, so it evaluates to 28.
	 */
	public static final int SLEEP_HOUR_LIMIT = 24 + 4; 
	public static final int MAX_HISTORY_DAYS = 30;
	public static final int MAX_RECORDS = 120;
	
   	public static final String EMPTY_STRING = "";
	/**
	 * There are 25 entries with a label on every sixth one, so index i lines up with hour i from
	 * 00:00 through 24:00.
	 */
	public static final String[] DAY_TIME_LABELS =
		new String[] {"00:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, 
					"06:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, 
					"12:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, 
					"18:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, 
					"24:00"
	};

	/**
	 * There are eight labels, descending from 700 to 0 in steps of 100.
	 */
	public static final String[] SCALE_LABELS = new String[] {
		"700", "600", "500", "400", "300", "200", "100", "0"
	};

	/** Labels from 20:00 to 10:00, one entry per half hour. */
	public static final String[] SLEEP_TIME_LABELS =
		new String[] {"20:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
					"22:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, 
					"00:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
					"02:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
					"04:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
					"06:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
					"08:00", EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
					"10:00"
	};
	
	public static final String[] EMPTY_LABELS = new String[] {
		EMPTY_STRING, EMPTY_STRING
	};

	/**
	 * The result is fixed at false whatever the device or settings.
	 */
	public static boolean isEnabled() {
		return false;
	}

	public static int getDefaultLevel() {
		return 2;
	}


}
