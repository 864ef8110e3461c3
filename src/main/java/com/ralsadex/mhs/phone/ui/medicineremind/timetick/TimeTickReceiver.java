package com.ralsadex.mhs.phone.ui.medicineremind.timetick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Holds the registrations lock for the whole loop and walks a snapshot, so subscription changes
 * made during a dispatch take effect from the next tick.
 */
class TimeTickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized(TimeTickDispatcher.registrations) {
			for(TimeTickDispatcher.Subscriber s : new ArrayList<TimeTickDispatcher.Subscriber>(TimeTickDispatcher.registrations)) {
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
