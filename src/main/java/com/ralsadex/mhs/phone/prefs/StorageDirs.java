/*
 * Builds paths under the external storage root; getPicDir checks the mount state before touching
 * the disk and creates its folder on every call.
 */
package com.ralsadex.mhs.phone.prefs;

import android.os.Environment;

import com.ralsadex.mhs.phone.AppConstants;

import java.io.File;

/**
 * Folders on external storage; the app's data lives under getRootPath() + "/MHSPhone/".
 */
public class StorageDirs {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The folder for medicine pictures, made when missing; null when external storage is not
     * mounted.
     */
    public static String getPicDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(getRootPath() + AppConstants.APP_DIR + "pictures");
        // The result of mkdirs is ignored: an existing folder also gives false, and the path is
        // returned either way.
        dir.mkdirs();
        return dir.getPath();
    }
}
