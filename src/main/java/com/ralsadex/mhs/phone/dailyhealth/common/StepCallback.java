/*
 * Adds the detected steps to the service's pending count and queues a save.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

/**
 * Takes the steps the step detector reports and has them saved.
 */
class StepCallback implements StepListener {
	final WalkService service;

	StepCallback(WalkService service) {
		this.service = service;
	}

	@Override
	public void onStepsChanged(int value) {
		service.pendingSteps += value;
		// Message 101 runs on the handler's thread, which adds the pending count to the walk and
		// resets it.
		service.handler.sendEmptyMessage(101);
	}
}
