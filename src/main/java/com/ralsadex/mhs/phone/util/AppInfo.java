package com.ralsadex.mhs.phone.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ralsadex.mhs.android.util.AppUtils;
import com.ralsadex.mhs.phone.AppConstants;

/**
 * Build facts of the installed app: debug build, and whether it talks to the test server.
 */
public class AppInfo {

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A build whose manifest meta-data DEVELOP_VERSION is "DEBUG" uses the test server. */
    public static boolean isTestServer(Context context) {
        return AppConstants.DEBUG_VALUE.equals(AppUtils.getMetaData(context, AppConstants.DEVELOP_VERSION_KEY));
    }
}
