package com.ralsadex.mhs.phone.dailyhealth.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ralsadex.mhs.android.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Advanced step detector using FFT.
 *
 */
public class StepDetector implements SensorEventListener {

	/**
	 * Device state which indicate it is still without any movements.
	 */
	public static final int STATE_STILL     = 0;
	/**
	 * Device state which indicate it is moving.
	 */
	public static final int STATE_MOVING    = 1;

	private static final String TAG         = "StepDetector";
	private static final boolean DEBUG      = false;

	private static final float PEAK_THRESHOLD     = 50f;
	/**
	 * 40 steps per min
	 */
	private static final float MAX_STEP_INTERVAL  = 60 * 1000 / 40f;
	/**
	 * 240 steps per min
	 */
	private static final float MIN_STEP_INTERVAL  = 60 * 1000 / 240f;
	/**
	 * Batches of 8 run the analysis twice as often as in NewStepDetector with the same 128 sample
	 * history.
	 */
	private static final int BATCH_SIZE           = 8;
	/**
	 * Max buffer size to hold the sample data for FFT
	 */
	private static final int HISTORY_SIZE         = 128;

	/**
	 * Step listener predefined.
	 */
	private ArrayList<StepListener> stepListeners    = new ArrayList<StepListener>();
	/**
	 * Current speed listener predefined.
	 */
	private ArrayList<SpeedListener> stateListeners  = new ArrayList<SpeedListener>();

	private int currentState                         = STATE_STILL;
	/**
	 * Temp buffer for holding sample data
	 */
	private List<Double> pending                     = new ArrayList<Double>(BATCH_SIZE);
	/**
	 * Buffer to hold last 128 samples for FFT
	 */
	private LinkedList<Double> history = new LinkedList<Double>();

	/** list of local maxima */
	public List<Integer> peaks = new ArrayList<Integer>();
	/** list of local minima */
	public List<Integer> valleys = new ArrayList<Integer>();
	/** list of all local extrema */
	public List<Integer> extrema = new ArrayList<Integer>();

	/**
	 * threshold for gait steps.
	 */
	public void setThreshold(float threshold) {
		// ignored.
	}

	/***
	 * Add step listener.
	 *
	 * @param listener
	 */
	public void addStepListener(StepListener listener) {
		stepListeners.add(listener);
	}

	/***
	 * Add speed state change listener.
	 *
	 * @param listener
	 */
	public void addStateListener(SpeedListener listener) {
		stateListeners.add(listener);
	}

	/**
	 * Notify step listener.
	 */
	private void notifyStep() {
		for (StepListener listener : stepListeners) {
			listener.onStepsChanged(1);
		}
	}

	/**
	 * Notify speed change listener.
	 *
	 * @param stateCode
	 */
	private void notifyState(int stateCode) {
		for (SpeedListener listener : stateListeners ) {
			listener.onSpeedChanged(stateCode);
		}
	}

	/**
	 * Check model data.
	 *
	 * @param model
	 */
	private void logModel(double[] model) {
		StringBuilder builder = new StringBuilder();
		for (double value : model)
			builder.append(value).append(",");
		Logger.log(TAG, "modelData=" + builder.toString());
	}

	public void addSample(double sample) {
		processSample(sample);
	}

	/**
	 * Called back when new sensor values arrive.
	 * @param event is the new event.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// sensor values to vector magnitude
		double y = Math.sqrt(Math.pow(event.values[0], 2) + Math.pow(event.values[1], 2) + Math.pow(event.values[2], 2));

		processSample(y);
	}

	private void processSample(double y) {
		// add it to the pending list
		pending.add(y);

		// wait until we have got a fixed buffer len
		if (pending.size() < BATCH_SIZE)
			return;

		// remove the oldest values to make room for the new ones
		for (int i = 0; i < pending.size(); i++) {
			if (history.size() == HISTORY_SIZE)
				history.removeFirst();
			history.add(pending.get(i));
		}

		// empty the pending list
		pending.clear();

		// wait until the history is big enough
		if (history.size() < HISTORY_SIZE)
			return;

		// check device still or not
		if (isFlat((history)))
			return;

		// detect the steps in the 4-8 band
		double [] model = null;
		// Keeps bins 4 to 8 plus the zero bin, so the model keeps the mean level.
		model = bandpassFilter(history, 4, 8);
		if (DEBUG) logModel(model);

		// check the step
		findExtrema(model);
		if (isStepValid(model)) {
			notifyStep();
		}
	}

	/***
	 * Check the collected accelerometer values to be translated into a series of numbers which seems a flat line
	 * @param values is the sampling data over a period of time.
	 * @return
	 */
	private boolean isFlat(List<Double> values) {
		int s = 0;
		for ( double v: values)	{
			// Flat here means most magnitudes lie between 7 and 15, near resting gravity, rather
			// than near zero.
			if ( ( v >= 7) && (v <= 15) ) s++;
		}
		float m = s / (float)values.size() * 100;
		// More than 55 percent of samples in that range skips step detection for this batch.
		return m > 55 ;
	}

	/**
	 * Fast Fourier Transform to filter the noisy sample data.
	 * @param values is the original data.
	 * @param min the min value of the band.
	 * @param max the max value of the band.
	 * @return magnitudes of the filtered signal in the time domain, scaled by 5.
	 */
	private static double[] bandpassFilter(List<Double> values, float min, float max){
		ComplexNumber[] input = new ComplexNumber[values.size()];
		for ( int i = 0; i < input.length; i++)
			input[i] = new ComplexNumber(values.get(i) , 0);
		ComplexNumber[] domain = FastFourierTransform.fft(input);
		for ( int i = 0; i < domain.length; i++){
			// skip 0hz
			if ((!(i >= min) || !(i <= max)) && i != 0)
				// remove all other values
				domain[i] = new ComplexNumber(0, 0);
		}
		// back to time domain
		ComplexNumber[] result = FastFourierTransform.ifft(domain);
		double[] filtered = new double[values.size()];
		for ( int i = 0; i < filtered.length; i++)
			filtered[i] = result[i].abs() * 5;
		return filtered;
	}
	
	/**
	 * Check the last 9 sample data to be a valid step.
	 * @param values
	 * @return result
	 */
	private boolean isStepValid(double[] values) {
		boolean result  = false;
		//last 9 values
		double[] slice  = new double[BATCH_SIZE + 1];
		for ( int i = 0; i < slice.length; i++){
			slice[slice.length - i - 1] = values[values.length - i - 1];
		}
		//count local minima
		int c = countPeaks(slice);
		if (c > 0) {
			int anchor1 = valleys.size();
			 // find last valley
			if (anchor1 > 1){
				//diff last two valley
				int diff = valleys.get(anchor1 - 1) - valleys.get(anchor1 - 2);
				//time conversion
				int diffTime = diff * 20;
				Logger.log(TAG, "binGo diffTime=" + diffTime);
				// min step duration ms and max step duration
				if ( (diffTime > MIN_STEP_INTERVAL) && (diffTime < MAX_STEP_INTERVAL) ) {
					result = true;
				}
			}
		}
		return result;
		
	}

    /***
     * Count the local minima in the given sequence
     *
     * @param nums
     * @return number of local minima.
     */
    private int countPeaks(double[] nums) {
        int count = 0;
        if (nums.length >= 3) {
            for (int i = 1; i < nums.length - 1; i++) {
                if (nums[i] < nums[i - 1] && nums[i] < nums[i + 1])
                	count += 1;
            }
        }
        return count;

    }

	/**
	 * Find peaks and valleys according to model of the sample data.
	 * @param model is a sequence of numbers having the meaning of step
	 */
	private void findExtrema(double[] model) {

		peaks.clear();
		valleys.clear();
		extrema.clear();
		// go through signal and find local maxima (peaks), minima (valleys) and generally extrema
		for (int i = 1; i < model.length - 1; i++) {
			boolean foundExtremum = false;
			if (model[i] > model[i - 1] && model[i] > model[i + 1]) {
				peaks.add(i);
				foundExtremum = true;
			}
			else if (model[i] < model[i - 1] && model[i] < model[i + 1]) {
				valleys.add(i);
				foundExtremum = true;
			}
			if (foundExtremum) {
				extrema.add(i);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
