/*
 * On each wakeup broadcast, starts the owning service's second accelerometer detector when the
 * step detector reports state 3. stepDetector must already exist.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WalkStepReceiver extends BroadcastReceiver {
	final WalkService service;

	WalkStepReceiver(WalkService context) {
		service = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (service.stepDetector.getState() == 3) {
			service.startSpeedDetection();
		}
		
	}
	
}
