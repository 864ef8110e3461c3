package com.ralsadex.mhs.phone.ui.medicineremind.timetick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the registrations lock for the whole loop, so subscriptions cannot change during a
 * dispatch.
 */
class TimeTickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized(TimeTickDispatcher.registrations) {
			for(TimeTickDispatcher.Subscriber s : TimeTickDispatcher.registrations) {
				// Each listener is isolated, so an exception in one does not stop delivery to the
				// rest.
				try {
					s.getListener().onTick(context, intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
