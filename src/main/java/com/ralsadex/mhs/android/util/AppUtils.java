/*
 * Static package-manager lookups for this app's own package.
 */
package com.ralsadex.mhs.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the installed package's version code and the manifest's meta-data.
 */
public class AppUtils {

    public static String getVersionCode(Context context) {
        try {
            // versionCode is returned as text. The "" fallback only applies if the app's own
            // package is not found.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The application's meta-data value under key, or null. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString gives null for a key whose value is not a string, for example
            // meta-data declared as an integer.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
