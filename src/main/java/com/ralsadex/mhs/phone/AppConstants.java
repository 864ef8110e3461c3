/*
 * Holds compile-time constants for network timeouts and retries, image, chart, list and button
 * sizes, storage keys, and server URLs. The URLs are built by joining a scheme, host, port and
 * path. Every field is static final and built only from other constants, so the values are fixed
 * when the class loads, and changing a host or port changes every URL built from it. The nested
 * MedicineUpload class groups a fixed upload file path with three numbered state codes.
 */
package com.ralsadex.mhs.phone;

public class AppConstants {
	/**
	 * Both timeouts are in milliseconds: 5 * 1000 gives 5000, or five seconds.
	 */
	public static final int CONNECT_TIMEOUT_MS = 5 * 1000;
	public static final int READ_TIMEOUT_MS = 5 * 1000;
	public static final int RETRY_COUNT = 10;

	public static final int THUMBNAIL_SIZE = 150;
	public static final int IMAGE_MAX_WIDTH = 640;
	public static final int MIN_SAMPLE_SIZE = 1;

	/* 通用UI常量 */
	public static final int ITEM_WIDTH = 120; // 默认条目宽度
	public static final int ITEM_HEIGHT = 30; // 默认条目高度

	/* 图表界面常量 */
	public static final int CHART_MAX_POINTS = 250; // 曲线图的最大点数
	public static final int CHART_LINE_WIDTH = 3;
	public static final int CHART_HEIGHT = 250;
	public static final int CHART_PADDING = 10;

	/* 按钮列表常量 */
	public static final int BUTTON_WIDTH = 120; // 默认为120的宽度
	public static final int BUTTON_HEIGHT = 120; // 默认为120的高度

	/* 列表界面常量 */
	public static final int LIST_ITEM_HEIGHT = 250; // 列表值项的最大高度
	public static final int LIST_PADDING = 10; // 列表项内的边距
	public static final int LIST_MAX_HEIGHT = 250;
	public static final int LIST_SPACING = 10; // 列表项之间的间距
	public static final int LIST_COLUMNS = 8; // 列表每页的列数

	/* 存储相关键常量 */
	public static final String DEVICE_CONFIG_FILE_NAME = "device_config_file";
	public static final String USED_DEVICE_LIST_KEY = "key_used_device_list";
	public static final int DEFAULT_FLAG = 1;

	/* 接口地址相关键常量 */
	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;

	public static final String HTTP_SCHEME = "http://";
	public static final String HTTPS_SCHEME = "https://";

	public static final String HTTP_SCHEME_ALT = "http://";

	public static final String API_HOST = "api.sample-clinic.example";
	public static final String FILE_HOST = "file.sample-clinic.example";
	public static final String HEALTH_FORUM_HOST = "health.forum.sample-clinic.example:80";

	/**
	 * Joins scheme, host, a colon and the port, so the HTTPS base ends in ":443" and the HTTP base
	 * below ends in ":80". Neither has a trailing slash, so paths appended to them start with "/".
	 */
	public static final String API_HTTPS_BASE_URL = HTTPS_SCHEME + API_HOST
			+ ":" + HTTPS_PORT; // base url
	public static final String API_HTTP_BASE_URL = HTTP_SCHEME + API_HOST + ":"
			+ HTTP_PORT; // base url(http)

	/**
	 * String concatenation turns "/" + 1 into "/1", giving the HTTP base followed by "/1".
	 */
	public static final String API_VERSION_1_URL = API_HTTP_BASE_URL
			+ "/" + 1; // version 1

	public static final String API_HTTPS_VERSION_1_URL = API_HTTPS_BASE_URL
			+ "/" + 1; // version 1 (https)
	public static final String ACCESS_TOKEN_KEY = "access_token";

	/**
	 * The token grant's client and user credentials go in the request body, not in this URL.
	 */
	public static final String OAUTH_TOKEN_URL = API_HTTPS_BASE_URL
			+ "/oauth/token";

	// app应用标识key
	public static final String APP_INDICATE_KEY = "appIndicate";
	/**
	 * Unlike the API bases, the file base adds no explicit port after the host.
	 */
	public static final String FILE_BASE_URL = HTTP_SCHEME + FILE_HOST;
	public static final String APP_DIR = "/MHSPhone/";
	/**
	 * Resolves to "/MHSPhone/temp/", with a trailing slash so file names can be appended directly.
	 */
	public static final String TEMP_DIR = APP_DIR + "temp/";
	public static final String DEVELOP_VERSION_KEY = "DEVELOP_VERSION";
	public static final String UMENG_CHANNEL_KEY = "UMENG_CHANNEL";
	public static final String TCL_VALUE = "TCL";

	public static final String DEBUG_VALUE = "DEBUG";

	public static final String LANGUAGE_ZH = "zh";

	public static final String APP_PACKAGE_NAME = "com.ralsadex.mhs.phone.diabetes.app";

	public static final int DEFAULT_LEVEL = 3;

	/*上传服药情况*/
	public static class MedicineUpload {
		public static final String UPLOAD_ZIP_PATH ="/sdcard/MHSPhone/take_medicine/upload_take_medicine.zip"; // 上传服药情况文件存放位置
		/**
		 * Upload states are numbered 0, 1 and 2 in order.
		 */
		public static class UploadState{
			public static final int STATE_FIRST = 0;
			public static final int STATE_SECOND = 1;
			public static final int STATE_THIRD = 2;
		}
	}
	
}
