/*
 * Static connectivity queries through ConnectivityManager, plus a callback type whose receiver is
 * registered for connectivity-change broadcasts on the application context. registerCallback and
 * unregisterCallback must be given the same callback object, since each callback owns its
 * receiver.
 */
package com.ralsadex.mhs.android.logging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: whether the phone is connected, the kind of connection, and callbacks told when
 * the connection comes or goes.
 */
public class NetworkUtil {

    /**
     * Told on each connectivity change whether the phone is now connected.
     */
    public static abstract class NetworkCallback {
        /**
         * Each callback owns one receiver, which is what registerCallback and unregisterCallback
         * pass to the system.
         */
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The current state is asked afresh rather than read from the intent, so the
                // callback always reflects the active network.
                if (isConnected(context)) {
                    onConnected(context);
                } else {
                    onDisconnected(context);
                }
            }
        };

        protected abstract void onConnected(Context context);

        protected abstract void onDisconnected(Context context);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The active connection's type name, such as "WIFI" or "MOBILE"; "NONE" without one. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    public static void registerCallback(Context context, NetworkCallback callback) {
        // Registering on the application context keeps the receiver alive past the calling
        // activity. It stays registered until unregisterCallback is called.
        context.getApplicationContext().registerReceiver(callback.receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterCallback(Context context, NetworkCallback callback) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so each
        // registration must be undone exactly once.
        context.getApplicationContext().unregisterReceiver(callback.receiver);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which callers read as not connected or
        // "NONE".
        return cm.getActiveNetworkInfo();
    }
}
