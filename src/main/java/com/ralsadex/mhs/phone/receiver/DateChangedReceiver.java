/*
 * Keeps one receiver in a static field and registers it on the application context, so it outlives
 * the activity that called register. The null checks make repeated register or unregister calls do
 * nothing. Each date or time change runs HealthDatabase.init before the local broadcast goes out,
 * so listeners of the app's ACTION_DATE_CHANGED receive it only after init has returned.
 */
package com.ralsadex.mhs.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;

/**
 * Hears the system's date and time changes, makes today's walk and tells the app with the local
 * ACTION_DATE_CHANGED.
 */
public class DateChangedReceiver extends BroadcastReceiver {

	private static DateChangedReceiver receiver = null;

	public static void register(Context context) {
		if (receiver == null) {
			receiver = new DateChangedReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			context.getApplicationContext().registerReceiver(receiver, filter);
		}
	}

	public static void unregister(Context context) {
		if (receiver != null) {
			context.getApplicationContext().unregisterReceiver(receiver);
			// Cleared so that a later register creates and registers a fresh receiver.
			receiver = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		HealthDatabase.getInstance(context).init();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_DATE_CHANGED"));
	}
}
