/*
 * Static toast channel for server messages. BaseActivity.onCreate stores the application context
 * through init. show logs every message, then posts a toast to the main looper, so it can be
 * called from worker threads.
 */
package com.ralsadex.mhs.android.logging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows messages that the server sends, from any thread, as toasts on the main thread. The app
 * context is handed in by BaseActivity.
 */
public class MessageHelper {
    /**
     * The application context outlives any single activity. It stays null until the first
     * BaseActivity is created.
     */
    static Context appContext;

    public static void show(final String message) {
        Logger.info("MessageHelper", message);
        // Before init, messages are only logged.
        if (appContext == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(appContext, message);
            }
        });
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
