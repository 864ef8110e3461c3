/*
 * Listens to the sleep detector. It stores the verdict, records the sleep slot, ends speed
 * detection, and queues a message that also persists the walk.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

/**
 * Gets the sleep detector's verdict: the slot is marked still (0) or moving (1) and the check
 * ends; on moving, step detection starts again.
 */
class StepSaveListener implements StepListener {
	final WalkService service;

	StepSaveListener(WalkService service) {
		this.service = service;
	}

	@Override
	public void onStepsChanged(int value) {
		service.savedSteps = value;
		service.saveSleepData();
		service.stopSpeedDetection();
		if (value == SleepDetector.STATE_MOVING) {
			service.startStepDetection();
		}
		// Message 101 also calls saveWalk, so the sleep mark reaches the database.
		service.handler.sendEmptyMessage(101);
	}
}
