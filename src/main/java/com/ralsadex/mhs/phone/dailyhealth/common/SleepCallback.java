/*
 * The WalkService gives this listener to the step detector. It reacts only to the paused state, by
 * stopping detection, and ignores every other value.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

/**
 * Gets the step detector's state after each batch; once it pauses (the phone lies still) the
 * detector stops and the wakeup alarm's sleep checks take over.
 */
class SleepCallback implements SpeedListener {
	final WalkService service;

	SleepCallback(WalkService service) {
		this.service = service;
	}

	@Override
	public void onSpeedChanged(int value) {
		if (value == StepDetectorV5.STATE_PAUSED) {
			service.stopStepDetection();
		}
	}
}
