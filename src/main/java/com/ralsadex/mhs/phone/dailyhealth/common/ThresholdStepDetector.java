package com.ralsadex.mhs.phone.dailyhealth.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;

/**
 * 
 * Threshold based step counting logic.
 * 
 */
public class ThresholdStepDetector implements SensorEventListener {

	/**
	 * Tag for detecting steps with the step detector.
	 */
	private static final String TAG = "StepDetector";

	/**
	 * Minimum difference between two peaks to count as a step.
	 */
	private float threshold = 10;

	/**
	 * Y feed back for filtering purposes.
	 */
	private float[] baseline       = new float[6];
	/**
	 * Index 0 is used for non-accelerometer sensors and index 1 for the accelerometer; only index
	 * 1 is read.
	 */
	private float[] weights        = new float[2];
	private float[] previousSign   = new float[6];
	private float[][] peakValues   = new float[2][6];
	private float[] peakDiffs      = new float[6];
	private int lastPeakIndex      = -1;
	/**
	 * Offset and weights both come from 240 + 240 halved, that is 240, which centres and scales
	 * the averaged axes.
	 */
	private float offset           = (240 + 240) * 0.5f;

	// Registered step listeners.
	private ArrayList<StepListener> listeners = new ArrayList<StepListener>();

	public ThresholdStepDetector() {
		// Initialize configuration.
		weights[0] = -(240 + 240) * 0.5f * 0.05098581f;
		weights[1] = -(240 + 240) * 0.5f * 0.016666668f;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	/**
	 * Register a listener to be notified of new steps.
	 * 
	 * @param sl
	 *            The listener to be notified.
	 */
	public void addListener(StepListener sl) {
		listeners.add(sl);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		Sensor sensor = event.sensor;
		// Locks on the detector so threshold updates and peak state are not read in the middle of
		// a sample.
		synchronized (this) {
			// Ignore the linear acceleration event.
			if (sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
				return;
			}

			int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;
			if (j == 1) {

				// Calculate average.
				float vSum = 0;
				for (int i = 0; i < 3; i++) {
					float values = offset + event.values[i]
							* weights[j];
					vSum += values;
				}
				// Average.
				float v = vSum / 3;

				// v is current X, baseline[0] is the previous X.
				float direction = (v > baseline[0] ? 1
						: (v < baseline[0] ? -1 : 0));
				// A reversal of direction against the last sign marks the previous value as a
				// peak; a flat sample gives direction 0 and only matches a previous 0.
				if (direction == -previousSign[0]) {
					// Find a peak.
					int k = direction > 0 ? 0 : 1;
					peakValues[k][0] = baseline[0];
					float diff = Math.abs(peakValues[k][0] - peakValues[1 - k][0]);
					// Peaks closer than the threshold are ignored but still become the new
					// previous difference below.
					if (diff > threshold) {

						// Rule1: the difference of two peaks should larger than
						// 2/3 of the previous difference, or it is not an
						// effective step.
						boolean r1 = diff > 2.0f * peakDiffs[0] / 3.0f;

						// Rule2: the difference of two peaks should smaller
						// than 3 times of the previous difference, or it is not
						// an effective step.
						boolean r2 = peakDiffs[0] > diff / 3.0f;

						// Rule3: the step should be even.
						boolean r3 = (lastPeakIndex != 1 - k);

						// All rules are satisfied.
						if (r1 && r2 && r3) {
							// Notify the step event.
							for (StepListener listener : listeners) {
								listener.onStepsChanged(1);
							}

							// Remember the side of the last counted peak.
							lastPeakIndex = k;
						}

						// Rules not satisfied, reset the index.
						else {
							lastPeakIndex = -1;
						}
					}

					// Update the diff peak value.
					peakDiffs[0] = diff;
				}

				// Update the previous sign.
				previousSign[0] = direction;
				baseline[0] = v;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
