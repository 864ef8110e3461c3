/*
 * Names of the app's preference files and keys, a storage subdirectory path, and the base database
 * version paired with its key.
 */
package com.ralsadex.mhs.phone.diabetes.app;

/**
 * 糖尿病应用常量
 */
public class AppConstants {
    /** 应用配置属性缓存文件名称 */
    public static final String PREF_APP_CONFIG = "app_config";
    /** 体征配置属性缓存文件名称 */
    public static final String PREF_DIABETES_CONFIG = "diabetes_config";

    public static final String DIABETES_DIR = "/MHSPhone/diabetes/";

    /** 基础数据库版本 . */
    public final static String KEY_BASE_DB_VERSION = "base_db_version";
    public final static int BASE_DB_VERSION = 5;
}
