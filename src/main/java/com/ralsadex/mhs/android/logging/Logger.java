/*
 * Static wrappers over android.util.Log. The aliases map onto three levels: debug and log go to d,
 * verbose goes to trace (Log.v), and error and exception go to e or to the Throwable form.
 */
package com.ralsadex.mhs.android.logging;

import android.util.Log;

/**
 * The app's log: each level writes to logcat under the caller's tag.
 */
public class Logger {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        trace(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        // The Throwable's stack trace is appended to the logged message.
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
