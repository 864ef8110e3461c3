/*
 * Joins the package name, files folder path, device model and SDK level with semicolons into one
 * static text, which stays null until update runs.
 */
package com.ralsadex.mhs.phone.env;

import android.content.Context;
import android.os.Build;

/**
 * The environment the app's computing part works in (its data folder, the device and system),
 * taken again from the running app at each start.
 */
public class NativeEnvironment {
    public static String sysInfo;

    public static void update(Context context) {
        sysInfo = context.getPackageName() + ";" + context.getFilesDir().getPath() + ";"
                + Build.MODEL + ";" + Build.VERSION.SDK_INT;
    }
}
