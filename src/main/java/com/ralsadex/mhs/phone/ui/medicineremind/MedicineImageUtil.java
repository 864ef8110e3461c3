/*
 * Static helpers for medicine pictures and dose text. A picture path is either the MED_PIC prefix
 * plus a name, or a file path. savePic copies an outside file into the picture folder and repoints
 * the medicine at the copy. describeDosage turns a stored "amount,unitIndex" string into display
 * text from string resources.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Activity;
import android.content.Context;

import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures and texts of medicines. A picture path starting with "MED_PIC:" names the shipped
 * medicine picture instead of a file; any other path is a file in the picture folder.
 */
public class MedicineImageUtil {

    /**
     * The prefix that marks a path as a name rather than a file path.
     */
    private static final String MED_PIC = "MED_PIC:";

    /**
     * The icon of a medicine that has no picture.
     */
    public static int getIconResource(Context context, Medicine medicine) {
        // Always the default drawable, whatever the medicine.
        return R.drawable.med_pic_default;
    }

    /**
     * The picture a "MED_PIC:" path names; the app ships one.
     */
    public static int getIconResource(Context context, String path) {
        // Always the default drawable, whatever the path.
        return R.drawable.med_pic_default;
    }

    public static String defaultPicPath() {
        // Gives "MED_PIC:default".
        return MED_PIC + "default";
    }

    /**
     * The picture of a medicine saved without one of its own.
     */
    public static String createPicPath(Activity activity, Medicine medicine) {
        // Always the default path; neither the activity nor the medicine is read.
        return defaultPicPath();
    }

    /**
     * Copies a picture that lies outside the picture folder into it, and points the medicine at
     * the copy.
     */
    public static void savePic(Activity activity, Medicine medicine) {
        String dir = StorageDirs.getPicDir();
        String path = medicine.getBitmapPath();
        // Returns without copying when there is no picture folder, the path is a shipped-picture
        // name, or the file already lies in the folder. The bitmap path must not be null, since
        // startsWith is called on it.
        if (dir == null || path.startsWith(MED_PIC) || path.startsWith(dir)) {
            return;
        }
        // The copy keeps the source file name. A file of the same name already in the folder is
        // overwritten, because FileOutputStream truncates it.
        File dst = new File(dir, new File(path).getName());
        try {
            InputStream in = new FileInputStream(path);
            OutputStream out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // The medicine is repointed only after the whole copy succeeds. On an IOException it
            // keeps its old path.
            medicine.setBitmapPath(dst.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dose of a remind, e.g. "every time 2 tablets" for dosage "2,0".
     */
    public static String describeDosage(Context context, MedicineRemind remind) {
        StringBuilder sbText = new StringBuilder();
        String[] volumnArray = context.getResources().getStringArray(R.array.utilities_medicine_volumn);
        // Expects a dosage string of the form "amount,unitIndex". For example, "2,1" appends the
        // amount 2 and then the unit at index 1 of the volume array. A missing comma or a
        // non-numeric index throws.
        String[] dosageArray = remind.getDosage().split(",");
        int index = Integer.parseInt(dosageArray[1]);
        // An index outside the volume array throws. The amount and the unit are appended with no
        // separator.
        sbText.append(context.getString(R.string.utilities_medicine_remind_every)).append(dosageArray[0]).append(volumnArray[index]);
        return sbText.toString();
    }
}
