/*
 * Holds the dialog from the last show until dismiss, which drops the reference even when it does
 * not dismiss.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows one progress dialog with a title and message over an activity.
 */
public class ProgressDialogHelper {
    private ProgressDialog dialog;

    public void show(Activity activity, int titleRes, int msgRes) {
        dialog = ProgressDialog.show(activity, activity.getString(titleRes), activity.getString(msgRes), true);
    }

    public void dismiss(Activity activity) {
        // Dismissing is skipped when nothing is showing or when the activity is already finishing.
        if (dialog != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
