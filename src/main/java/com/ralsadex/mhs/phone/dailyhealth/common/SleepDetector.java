package com.ralsadex.mhs.phone.dailyhealth.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Sleep detector based on the spread of the z-axis samples.
 *
 */
public class SleepDetector implements SensorEventListener {

	public static final int STATE_STILL  = 0;
	public static final int STATE_MOVING = 1;
	
	private static final String TAG = "SleepDetector";
	
	private List<Float> recentSamples = new ArrayList<Float>(10);

	// Registered device state listeners.
	private ArrayList<StepListener> listeners = new ArrayList<StepListener>();

	public void addListener(StepListener listener) {
		listeners.add(listener);
	}

	/**
	 * Outputs the device state value to the listeners.
	 * 
	 * @param state
	 *            is the new device state
	 */
	private void notifyListeners(int state) {
		for (StepListener listener : listeners) {
			listener.onStepsChanged(state);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Only the magnitude of the z axis is kept, so the sign of the orientation does not
		// matter.
		float z = Math.abs(event.values[2]);

		// The list keeps only the latest ten samples, so after ten samples every new event
		// notifies listeners and the check spans the latest ten.
		recentSamples.add(z);
		if (recentSamples.size() > 10)
			recentSamples.remove(0);

		// add changes
		if (recentSamples.size() >= 10) {

			if (isStill(recentSamples))
				notifyListeners(STATE_STILL);
			else
				notifyListeners(STATE_MOVING);
		}
	}

	private boolean isStill(List<Float> recentSamples) {
		float first = recentSamples.get(0);
		for (Float value : recentSamples) {
			// Still means every sample stays within 1 of the first one; one outlier makes the
			// whole window moving.
			if (Math.abs(value - first) > 1) 
				return false;
		}

		return true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
