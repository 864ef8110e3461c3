/*
 * WalkService owns this handler. It carries detector events onto the looper it was created on, one
 * message at a time.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.phone.db.walkdb.HealthDatabase;

/**
 * Runs the service's messages: 100 starts step detection, 101 adds the pending steps to the walk
 * and stores it, 102 starts the wakeup alarm that checks for sleep.
 */
class WalkHandler extends Handler {
	final WalkService service;

	WalkHandler(WalkService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			service.startStepDetection();
			break;
		case 101:
			service.saveStepData(service.pendingSteps);
			// Zeroed right after being added, so the next message 101 adds only steps detected
			// since then.
			service.pendingSteps = 0;
			HealthDatabase.getInstance(service).saveWalk(service.walk);
			break;
		case 102:
			service.startWakeupAlarm();
			break;
		}
	}
}
