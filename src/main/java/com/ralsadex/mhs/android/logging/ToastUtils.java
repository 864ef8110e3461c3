/*
 * Wraps Toast.makeText for a text message, a string resource id, or a longer-lived error text.
 * Calls need a thread with a looper, which MessageHelper ensures by posting to the main thread.
 */
package com.ralsadex.mhs.android.logging;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for messages, long ones for errors.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int msgRes) {
        Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
