package com.ralsadex.mhs.phone.dailyhealth.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ralsadex.mhs.android.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Advanced step detector using FFT.
 *
 */
public class NewStepDetector implements SensorEventListener {

	/**
	 * Device state which indicate it is still without any movements.
	 */
	public static final int STATE_STILL     = 0;
	/**
	 * Device state which indicate it is moving.
	 */
	public static final int STATE_MOVING    = 1;

	private static final String TAG         = "NewStepDetector";
	private static final boolean DEBUG      = false;
	/**
	 * Thresholds here are in milliseconds: 60000 / 40 is 1500 and 60000 / 240 is 250.
	 */
	private static final String WHAT_KEY    = "what2";

	/**
	 * Threshold for finding peak values
	 */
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
	 * Samples are fed to the history in groups of 16, so the analysis runs once per 16 sensor
	 * events.
	 */
	private static final int BATCH_SIZE           = 16;
	/**
	 * Max buffer size to hold the sample data for FFT
	 */
	private static final int HISTORY_SIZE         = 128;

	/**
	 * Step listener predefined.
	 */
	private ArrayList<StepListener> stepListeners = new ArrayList<StepListener>();
	/**
	 * Current speed listener predefined.
	 */
	private ArrayList<SpeedListener> stateListeners = new ArrayList<SpeedListener>();

	private int currentState                      = STATE_STILL;
	/**
	 * Temp buffer for holding sample data
	 */
	private List<Double> pending                  = new ArrayList<Double>(BATCH_SIZE);
	/**
	 * Buffer to hold last 128 samples for FFT
	 */
	private LinkedList<Double> history            = new LinkedList<Double>();

	/** list of local maxima */
	public List<Integer> peaks                     = new ArrayList<Integer>();
	/** list of local minima */
	public List<Integer> valleys                   = new ArrayList<Integer>();
	/** list of all local extrema, i.e. peaks and valleys */
	public List<Integer> extrema                   = new ArrayList<Integer>();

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
		if (isFlat(history))
			return;

		// detect the steps
		// 0-10 avoid the high frequency signals
		double[] model = bandpassFilter(history, 0, 10);
		// Must run before isSteady and isStepValid, which both read the peaks, valleys and extrema
		// it fills.
		findExtrema(model);

		if (DEBUG) logModel(model);

		// check the current moving state
		if ( isSteady(model) )
			currentState = STATE_MOVING;
		else
			currentState = STATE_STILL;
		// notify the new state
		notifyState(currentState);

		if (DEBUG) Logger.log(TAG, "currentState=" + currentState);

		// check the step
		if (currentState == STATE_MOVING && isStepValid(model)) {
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
			if (v < 5) s ++;
		}
		// Flat means more than 80 percent of the samples have a magnitude below 5.
		return ((float) s / values.size() * 100) > 80;
	}

	/**
	 * Fast Fourier Transform to filter the noisy sample data.
	 * @param values is the original data.
	 * @param min the min value of the band.
	 * @param max the max value of the band.
	 * @return magnitudes of the filtered signal in the time domain.
	 */
	private static double[] bandpassFilter(List<Double> values, float min, float max){
		// The sample count is passed straight to the FFT, so the history length is what the
		// transform sees.
		ComplexNumber[] input = new ComplexNumber[values.size()];
		for ( int i = 0; i < input.length; i++)
			input[i] = new ComplexNumber(values.get(i) , 0);
		ComplexNumber[] domain = FastFourierTransform.fft(input);
		for ( int i = 0; i < domain.length; i++){
			// Bins outside min to max inclusive are zeroed; with 0 to 10 the zero bin is kept.
			if ( !(i >= min) || !(i <= max))
				// remove all values outside the band
				domain[i] = new ComplexNumber(0, 0);
		}
		// back to time domain
		ComplexNumber[] result = FastFourierTransform.ifft(domain);
		double[] filtered = new double[values.size()];
		for ( int i = 0; i < filtered.length; i++)
			filtered[i] = result[i].abs();
		return filtered;
	}

	/**
	 * Check the last 17 sample data to be a valid step.
	 * @param values
	 * @return result
	 */
	private boolean isStepValid(double[] values) {
		boolean result = false;
		// Takes the last 17 model values, the newest batch plus one older sample so the first new
		// value can be a minimum.
		double[] slice = new double[(BATCH_SIZE + 1)];
		for ( int i = 0; i < slice.length; i++){
			slice[slice.length - i - 1] = values[values.length - i - 1];
		}

		int c = countPeaks(slice);
		if (c > 0){
			int anchor1 = valleys.size();
			if (anchor1 > 1){
				// Uses the last two valleys of the whole model, not only those inside the slice.
				int diff = valleys.get(anchor1 - 1) - valleys.get(anchor1 - 2);
				// Each index step counts as 20 ms; for example valleys 40 indices apart give 800
				// ms, inside 250 to 1500.
				int diffTime = diff * 20;
				if ( (diffTime > MIN_STEP_INTERVAL) && (diffTime < MAX_STEP_INTERVAL) )
					result = true;
			}
		}
		return result;
	}

	/**
	 * Count local minima in the buffer
	 *
	 * @param values
	 * @return count of local minima
	 */
	private int countPeaks(double[] values) {
		int count = 0;
		if (values.length >= 3) {
			for (int i = 1; i < values.length - 1; i++) {
				// Only strict minima count, so plateaus add nothing; fewer than three values give
				// 0.
				if (values[i] < values[i - 1] && values[i] < values[i + 1])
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

	/***
	 * Check the object is still or moving.
	 *
	 * @param model is a sequence of numbers having the meaning of step
	 * @return true if the object is moving
	 */
	private boolean isSteady(double[] model) {

		// get maximum peak
		double max = -1;
		for (int i = 0; i < peaks.size(); i++) {
			if (model[peaks.get(i)] > max) {
				max = model[peaks.get(i)];
			}
		}

		// get minimum valley
		double min = Double.MAX_VALUE;
		for (int i = 0; i < valleys.size(); i++) {
			if (model[valleys.get(i)] < min) {
				min = model[valleys.get(i)];
			}
		}

		// tiny peaks
		if (max <= min) return false;

		// create list with extrema
		List<Integer> l = new ArrayList<Integer>();
		// The model's start and end are added so the sweep also covers the slopes at both edges.
		l.add(0);
		l.addAll(extrema);
		l.add(model.length - 1);

		int maxCountTotal = 0;
		// sweep a horizontal line from the lowest valley up to the highest peak
		while (min < max) {
			int localCount = 0;

			for (int i = 0; i < l.size() - 1; i++) {

				// find the slope of this extremum and the next
				// Indeed, if directions are not the same,
				// we pass local extremum
				double m1 = (i % 2 == 0) ? model[l.get(i)] : model[l.get(i + 1)];
				double m2 = (i % 2 == 0) ? model[l.get(i + 1)] : model[l.get(i)];

				// skip plane line, i.e. same y values, like horizontal
				if (m1 == m2 || m1 == -1 || m2 == -1) continue;

				// if first extremum is a maximum,
				// the difference are initially reversed
				if (peaks.get(0) < valleys.get(0)) {
					double temp = m1;
					m1 = m2;
					m2 = temp;
				}

				// check if line intersects m2-m1 range
				// if yes, add to counts
				if ((min > m2) && (min < m1)) {
					localCount++;
				}
			}

			// find maximum passing lines
			if (localCount > maxCountTotal)
				maxCountTotal = localCount;
			//increase threshold
			min += 0.5;
		}

		// diff between total maxima and minima
		int d = Math.abs(maxCountTotal - valleys.size() * 2);

		// if d is lower than 7 we consider the model to be steady
		return (d < 7);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
