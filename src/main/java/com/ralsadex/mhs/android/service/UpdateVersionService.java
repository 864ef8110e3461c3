/*
 * Bound-less service that, on each start, opens the app store page for this package and stops
 * itself.
 */
package com.ralsadex.mhs.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

/**
 * Gets the new version for the user: opens the app's page in the app store, where it installs,
 * then stops.
 */
public class UpdateVersionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // NEW_TASK is required when starting an activity from a Service context.
        store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(store);
        // stopSelf(startId) stops the service only when this is its latest start request.
        stopSelf(startId);
        // If the process is killed, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind.
        return null;
    }
}
