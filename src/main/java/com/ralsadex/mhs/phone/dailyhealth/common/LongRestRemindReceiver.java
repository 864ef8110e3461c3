/*
 * Asks CommonUtils whether to remind. If so, it passes the intent's extra_data parcel to the
 * Reminder and stores the current time.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The hourly long rest alarm: reminds when the user has sat too long and notes the time.
 */
public class LongRestRemindReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (CommonUtils.shouldShowLongRestRemind(context)) {
			Reminder.getInstance(context).remind(intent.getParcelableExtra("extra_data"));
			// commit writes synchronously, so the time is stored before onReceive returns.
			context.getSharedPreferences(HealthConstants.PREF_NAME, Context.MODE_PRIVATE).edit()
					.putLong(HealthConstants.KEY_LONG_REST_TIME, System.currentTimeMillis()).commit();
		}
	}
}
