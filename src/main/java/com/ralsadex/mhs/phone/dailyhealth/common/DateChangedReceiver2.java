/*
 * Registered by a WalkService. On each broadcast it writes the service's current walk to the
 * database and replaces it with the one the database now reports as current.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;

/**
 * On a date change, stores the old day's walk and goes on with the new day's.
 */
class DateChangedReceiver2 extends BroadcastReceiver {
	final WalkService service;

	DateChangedReceiver2(WalkService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		HealthDatabase db = HealthDatabase.getInstance(service);
		// When the service has no walk yet, nothing is saved and only the current walk is loaded.
		if (service.walk != null) {
			db.saveWalk(service.walk);
		}
		service.walk = db.getCurrentWalk();
	}
}
