/*
 * init only makes sure the ingredients folder exists under the StorageDirs root; mkdirs' result is
 * not checked, and a folder that already exists is left as it is.
 */
package com.ralsadex.mhs.phone.image;

import android.content.Context;

import com.ralsadex.mhs.phone.prefs.StorageDirs;

import java.io.File;

/**
 * Prepares the picture cache that the image loaders read and fill (food pictures under
 * /MHSPhone/ingredients/).
 */
public class ImageLoaderHelper {

    public static void init(Context context) {
        new File(StorageDirs.getRootPath() + "/MHSPhone/ingredients/").mkdirs();
    }
}
