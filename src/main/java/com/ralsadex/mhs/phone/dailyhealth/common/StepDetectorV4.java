/*
 * Counts steps from three-axis sensor events by collecting their vector magnitudes in batches,
 * sliding them into a 128-sample window, and analysing that window with an FFT. Each batch
 * re-estimates the sample rate from event timestamps, then runs the handler for the current state:
 * IDLE waits for a magnitude outside a fixed band, CANDIDATE holds steps until nine are found, and
 * WALKING reports each step at once. The step chain runs estimateCadence, classifySpeed,
 * isStepPattern, buildSpectrumSignal and countStepsFromValleys in that order, each reading fields
 * the earlier calls write (spectrum, speedHistory, valleys). Step counts go to StepListener
 * objects, and the state value goes to SpeedListener objects at a fixed batch period.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 基于FFT的计步检测器
 */
public class StepDetectorV4 implements SensorEventListener {

    private static final String TAG = "StepDetectorV4";

    /**
     * countStepsFromValleys accepts the gap between the last two valleys only when it lies
     * strictly between these two values, in milliseconds.
     */
    private static final int MAX_STEP_INTERVAL_MS = 1700;
    private static final int MIN_STEP_INTERVAL_MS = 200;


    // magnitude的有效范围
    private static final double MIN_STEP_MAGNITUDE = 9;
    /**
     * isPeakPattern leaves IDLE when an examined sample falls outside the closed range 9 to 13;
     * the seed value 10.4 stays inside it.
     */
    private static final double MAX_STEP_MAGNITUDE = 13;

    private static final int BUFFER_SIZE = 128;
    private static final int FFT_SIZE = 128;
    /**
     * Static, so every instance shares one rate; onSensorChanged replaces it on each batch, and 50
     * only applies until the first estimate.
     */
    private static float sampleRateHz = 50;


    // Step事件监听
    private ArrayList<StepListener> stepListeners = new ArrayList<StepListener>();
    // Speed事件监听
    private ArrayList<SpeedListener> stepCountListeners = new ArrayList<SpeedListener>();

    /**
     * 程序当前的状态
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CANDIDATE = 1;
    public static final int STATE_WALKING = 2;
    public static final int STATE_PAUSED = 3;
    /**
     * STATE_RUNNING and both SPEED_LEVEL values double as the speed classes classifySpeed returns,
     * and STATE_PAUSED doubles as its code for a cadence in no band.
     */
    public static final int STATE_RUNNING = 4;
    public static final int SPEED_LEVEL_5 = 5;
    public static final int SPEED_LEVEL_6 = 6;

    private int state = STATE_IDLE;
    private int speedLevel = SPEED_LEVEL_5;
    private int stepAccumulator = 0;
    /**
     * Cadence estimates in cycles per second, one appended per estimateCadence call; only the last
     * entry is ever read.
     */
    private LinkedList<Float> speedHistory = new LinkedList<Float>();
    private int windowSize = 10;
    private List<Double> magnitudes = new ArrayList<Double>();
    private List<Long> timestamps = new ArrayList<Long>();

    /**
     * 步频阈值
     */
    private float SPEED_THRESHOLD_LOW = 0.5f;
    private float SPEED_THRESHOLD_MID = 1.4f;
    private float SPEED_THRESHOLD_HIGH = 3.2f;
    private float SPEED_THRESHOLD_MAX = 5f;


    /**
     * 计步缓冲区
     */
    private int nonStepCount = 0;
    private int idleCount = 0;
    /**
     * Sliding window of the last FFT_SIZE magnitudes, oldest first; it is seeded on the first
     * batch and stays at 128 entries afterwards.
     */
    private LinkedList<Double> magnitudeBuffer = new LinkedList<Double>();


    /**
     * FFT频谱
     */
    private ComplexNumber[] spectrum = new ComplexNumber[FFT_SIZE];


    public List<Integer> peaks = new ArrayList<Integer>();
    public List<Integer> valleys = new ArrayList<Integer>();
    /**
     * 历史valleys
     */
    public List<Integer> previousValleys = new ArrayList<Integer>();
    /**
     * 极值索引
     */
    public List<Integer> previousPeaks = new ArrayList<Integer>();

    /**
     * 上报计数
     */
    private static final int REPORT_PERIOD = 25;
    /**
     * Compared before incrementing, so the state is sent on every 26th processed batch.
     */
    private int reportCounter = 0;

    public void onSampleRate(float sampleRate) {

    }


    public void addStepListener(StepListener stepListener) {
        stepListeners.add(stepListener);
    }

    public void addStepCountListener(SpeedListener stepCountListener) {
        stepCountListeners.add(stepCountListener);
    }

    /**
     * When we detect a new Step event, we call this method to alert all the
     * listeners
     */
    private void notifyStep(int stepCount) {
        for (StepListener stepListener : stepListeners) {
            stepListener.onStepsChanged(stepCount);
        }
    }

    private void notifyStepCount(int stepCount) {
        for (SpeedListener stepCountListener : stepCountListeners) {
            stepCountListener.onSpeedChanged(stepCount);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        timestamps.add(event.timestamp);

        // calculate magnitude
        double magnitude = Math.sqrt(Math.pow(event.values[0], 2)
                + Math.pow(event.values[1], 2) + Math.pow(event.values[2], 2));
        magnitudes.add(magnitude);

        if (magnitudes.size() > windowSize) {

            // First batch only: 128 copies of 10.4 give the FFT a full window at once, and 128 /
            // 10 = 12 entries of 0.1 ensure speedHistory always has a last element.
            if (magnitudeBuffer.size() == 0) {

                for (int i = 0; i < FFT_SIZE; i++) {
                    magnitudeBuffer.add(10.4);
                }

                for (int i = 0; i < FFT_SIZE / windowSize; i++) {
                    speedHistory.add(0.1f);
                }
            }

            for (int i = 0; i < magnitudes.size(); i++) {
                if (magnitudeBuffer.size() == FFT_SIZE) {
                    magnitudeBuffer.removeFirst();
                }
                magnitudeBuffer.add(magnitudes.get(i));
            }

            magnitudes.clear();

            int sampleSize = timestamps.size();
            if (sampleSize > 1) {
                long avg_diff = Math
                        .round((double) (timestamps.get(sampleSize - 1) - timestamps
                                .get(0)) / (double) (sampleSize - 1));
                // Average nanosecond gap across the batch; 1,000,000,000 divided by it gives whole
                // samples per second, truncated: a 20,000,000 ns gap gives 50, and 21,000,000
                // gives 47. A gap of zero or less falls back to 50.
                if (avg_diff > 0) {
                    // 换算每秒多少次采样
                    sampleRateHz = 1 * 1000 * 1000 * 1000 / avg_diff;
                } else {
                    // default 50 samples/s
                    sampleRateHz = 50;
                }

            }

            // 采样频率小于2或者大于250的情况放弃计步
            if (sampleRateHz < 2 || sampleRateHz > 250) {
                // Skips the handlers and keeps timestamps, so the next estimate spans this batch
                // and the next; the magnitudes are already in the window.
                return;
            }

            timestamps.clear();

            /*
             * 缓冲区初始化完成之后
			 */
            if (magnitudeBuffer.size() >= FFT_SIZE) {

                if(state == STATE_IDLE) {

                    detectStartMotion();

                } else if(state == STATE_CANDIDATE) {

                    trackWalking();

                } else if(state == STATE_WALKING) {

                    trackRunning();
                }

                // About a fifth of a second of samples per batch: 50 Hz gives 10, and 250 Hz gives
                // 50. The new length applies from the next batch.
                windowSize = (int) Math.ceil(sampleRateHz / 5);
                if(windowSize <= 0 || windowSize >= FFT_SIZE) {
                    windowSize = 10;
                }

                if(reportCounter++ >= REPORT_PERIOD) {
                    notifyStepCount(state);
                    reportCounter = 0;
                }

            }
        }
    }

    /**
     * IDLE handler; the first out-of-range magnitude near the end of the window moves to
     * CANDIDATE, and no steps are counted here.
     */
    private void detectStartMotion() {

        List<Double> sampleList = magnitudeBuffer;
        if (isPeakPattern(sampleList)) {
            state = STATE_CANDIDATE;
        }
    }




    /**
     * CANDIDATE handler: steps are accumulated, not reported, until nine are found. A run of
     * rejected batches, or four straight batches with invalid cadence, returns to IDLE and
     * discards them.
     */
    private void trackWalking() {

        List<Double> sampleList = magnitudeBuffer;

        estimateCadence(sampleList);
        speedLevel = classifySpeed();

        if (speedLevel != STATE_PAUSED) {

            idleCount = 0;

            if(isStepPattern(sampleList)) {

                nonStepCount = 0;

                double[] spectrumSignal = buildSpectrumSignal(magnitudeBuffer);
                int stepDelta = countStepsFromValleys(spectrumSignal);
                if (stepDelta > 0) {
                    stepAccumulator += stepDelta;
                }

                // With 9 accumulated, the listeners receive 10, and counting restarts from zero in
                // WALKING.
                if(stepAccumulator >= 9) {

                    state = STATE_WALKING;

                    int totalSteps = stepAccumulator + 1;
                    notifyStep(totalSteps);
                    resetCounters();

                }

            } else {

                nonStepCount++;

                if(nonStepCount > getStepTimeoutCount()) {

                    resetCounters();
                    state = STATE_IDLE;

                }
            }

        } else {
            idleCount++;
            if(idleCount > 3) {
                resetCounters();
                state = STATE_IDLE;

            }
        }

    }

    /**
     * WALKING handler: the step from a batch, at most one, goes straight to the listeners. An
     * invalid cadence changes nothing; only a run of rejected batches returns to IDLE.
     */
    private void trackRunning() {

        List<Double> sampleList = magnitudeBuffer;

        estimateCadence(sampleList);
        speedLevel = classifySpeed();

        if (speedLevel != STATE_PAUSED) {

            if(isStepPattern(sampleList)) {

                nonStepCount = 0;

                double[] spectrumSignal = buildSpectrumSignal(magnitudeBuffer);
                int stepDelta = countStepsFromValleys(spectrumSignal);
                if (stepDelta > 0) {
                    notifyStep(stepDelta);
                }

            } else {

                nonStepCount++;

                if(nonStepCount > getStepTimeoutCount()) {

                    nonStepCount = 0;
                    state = STATE_IDLE;
                }
            }

        }
    }

    private void resetCounters() {

        nonStepCount = 0;
        idleCount = 0;
        stepAccumulator = 0;
    }

    /**
     * Number of rejected batches tolerated before giving up. walkingTimeoutRatio is batches per
     * cadence cycle: at 50 Hz, cadence 1.0 and windowSize 10 it is 5, and the STATE_RUNNING class
     * gives 5 × 3 + 6 = 21. At cadence 2.0 the ratio 2.5 rounds to 3, and SPEED_LEVEL_5 gives 4.
     */
    private int getStepTimeoutCount() {

        float lastSpeedValue = speedHistory.get(speedHistory.size() - 1);

        // 一个步频周期包含的采样窗口数
        int walkingTimeoutRatio = Math.round((sampleRateHz / lastSpeedValue) / windowSize);

        int walkingTimeoutCount = 5;

        switch (speedLevel) {
            case STATE_RUNNING:
                if(walkingTimeoutRatio <= 3) {
                    walkingTimeoutCount = 6;
                } else {
                    walkingTimeoutCount = Math.round(walkingTimeoutRatio * 3 + 6);
                }
                break;
            case SPEED_LEVEL_5:
                if(walkingTimeoutRatio <= 3) {
                    walkingTimeoutCount = 4;
                } else {
                    walkingTimeoutCount = Math.round(walkingTimeoutRatio * 2 + 4);
                }

                break;
            case SPEED_LEVEL_6:
                if(walkingTimeoutRatio > 3) {
                    walkingTimeoutCount = Math.round(walkingTimeoutRatio * 2 + 4);
                } else {
                    walkingTimeoutCount = 4;
                }
                break;
        }

        return walkingTimeoutCount;
    }

    /**
     * Checks the last windowSize samples against their neighbours, so the newest sample is never
     * the middle one. The neighbour test fails only for a sample below its predecessor and equal
     * to its successor, so nearly every sample reaches the range test, and the first sample
     * outside the range returns true. Returns false when windowSize is below 2 or at least the
     * list length.
     */
    private boolean isPeakPattern(List<Double> sampleList) {

        int startIndex = sampleList.size() - windowSize;
        if (startIndex < 1 || startIndex > sampleList.size() - 2) {
            return false;
        }

        for (int i = 0; i < windowSize - 1; ++i) {
            double prevValue = sampleList.get(startIndex + i - 1);
            double currValue = sampleList.get(startIndex + i);
            double nextValue = sampleList.get(startIndex + i + 1);

            boolean isLocalMin = (currValue <= prevValue && currValue < nextValue);
            // 幅值落在正常范围之外时视为开始运动
            if ((isLocalMin || currValue >= prevValue || currValue > nextValue)
                    && (currValue < MIN_STEP_MAGNITUDE || currValue > MAX_STEP_MAGNITUDE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The STATE_RUNNING class uses 1 / 0.5 × rate × 0.8, which is 1.6 samples per Hz or 80 at 50
     * Hz; the other two classes use 16 and 12. At 80 Hz the first case asks for 128, so
     * isStepPattern returns false.
     */
    private int getSpeedWindowSize() {
        int sample = windowSize;

        switch (speedLevel) {
            case STATE_RUNNING:
                sample = Math.round(1 / SPEED_THRESHOLD_LOW * sampleRateHz * 0.8f);
                break;
            case SPEED_LEVEL_5:
                sample = 16;
                break;
            case SPEED_LEVEL_6:
                sample = 12;
                break;
        }

        return sample;
    }

    private int getLowCountThreshold() {

        int threshold = 5;

        return threshold;
    }

    private boolean isStepPattern(List<Double> sampleList) {

        int speedWindowSize = getSpeedWindowSize();

        int aboveAvgCount = 0;
        List<Double> filteredElements = new ArrayList<Double>();

        int startIndex = sampleList.size() - speedWindowSize;
        if (startIndex < 1 || startIndex > sampleList.size() - 2) {
            return false;
        }

        for (int i = 0; i < speedWindowSize - 1; ++i) {
            double prevValue = sampleList.get(startIndex + i - 1);
            double currValue = sampleList.get(startIndex + i);
            double nextValue = sampleList.get(startIndex + i + 1);

            boolean isLocalMin = (currValue <= prevValue && currValue < nextValue);
            if (isLocalMin || currValue >= prevValue || currValue > nextValue) {

                filteredElements.add(currValue);

            }
        }

        // A sample counts when it lies below or above the band for its class: 9 to 11.5, 8.5 to
        // 13, or 8.5 to 16 as cadence rises.
        for(Double element: filteredElements) {

            if(speedLevel == STATE_RUNNING) {
                if (element < 9 || element > 11.5) {
                    aboveAvgCount++;
                }
            } else if(speedLevel == SPEED_LEVEL_5) {
                if (element < 8.5 || element > 13) {
                    aboveAvgCount++;
                }
            } else if(speedLevel == SPEED_LEVEL_6) {
                if (element < 8.5 || element > 16) {
                    aboveAvgCount++;
                }
            }
        }

        // An 80-sample window examines 79 samples: 4 outside the band is 5.06% and passes the 5%
        // threshold, while 3 is 3.8% and fails.
        float percentAbove = (float) aboveAvgCount
                / (float) filteredElements.size() * 100;
        if (percentAbove > getLowCountThreshold()) {
            return true;
        }

        return false;
    }

    /**
     * Cadence 1.0 gives STATE_RUNNING, 2.0 gives SPEED_LEVEL_5 and 4.0 gives SPEED_LEVEL_6; 0.3 or
     * 5.5 gives STATE_PAUSED, which the track methods treat as invalid.
     */
    private int classifySpeed() {
        float speed = speedHistory.get(speedHistory.size() - 1);
        if (speed >= SPEED_THRESHOLD_LOW && speed < SPEED_THRESHOLD_MID) {
            return STATE_RUNNING;
        } else if (speed >= SPEED_THRESHOLD_MID && speed < SPEED_THRESHOLD_HIGH) {
            return SPEED_LEVEL_5;
        } else if (speed >= SPEED_THRESHOLD_HIGH && speed <= SPEED_THRESHOLD_MAX) {
            return SPEED_LEVEL_6;
        } else {
            return STATE_PAUSED;
        }
    }

    private int countStepsFromValleys(double[] signal) {

        int stepCount = 0;
        int timedValleys = isStepTimed(signal);
        if (timedValleys > 0) {

            if (valleys.size() > 1) {

                int lastIndex = valleys.get(valleys.size() - 1);
                int prevIndex = valleys.get(valleys.size() - 2);
                // Milliseconds per sample, truncated: 20 at 50 Hz, so valleys 25 samples apart are
                // 500 ms and accepted, and valleys 8 apart are 160 ms and rejected.
                int deltaMs = (int) (1000 / sampleRateHz);
                deltaMs = (lastIndex - prevIndex) * deltaMs;

                if(deltaMs > MIN_STEP_INTERVAL_MS && deltaMs < MAX_STEP_INTERVAL_MS) {
                    stepCount = timedValleys;
                }
            }
        }

        return stepCount;
    }

    /**
     * Returns 1 when the newest valley lies more than delta samples past the previous batch's
     * newest valley moved back by windowSize. speedIndex is the FFT bin of the cadence: at 50 Hz
     * timeSpan is 2.56 s, so cadence 2.0 gives bin 5.
     */
    private int isStepTimed(double[] spectrumSignal) {
        if (previousValleys.size() > 0 && valleys.size() > 0) {
            float timeSpan = FFT_SIZE / sampleRateHz;
            int speedIndex = Math.round(speedHistory.get(speedHistory.size() - 1) * timeSpan);
            int lastIndex = previousValleys.get(previousValleys.size() - 1);

            int walkingSpan = 3;
            // round(128 / 5 / 3) = 9; with a previous valley at 120 and windowSize 10, the newest
            // valley must lie beyond index 119.
            int delta = Math.round((float) FFT_SIZE / (float) speedIndex / walkingSpan);
            int currentIndex = valleys.get(valleys.size() - 1);
            if (lastIndex - windowSize < currentIndex - delta) {
                return 1;
            }
        }

        return 0;
    }

    private void findPeaksAndValleys(double[] signal) {
        previousValleys.clear();
        for (Integer index : valleys) {
            previousValleys.add(index);
        }

        peaks.clear();
        valleys.clear();
        previousPeaks.clear();

        for (int i = 1; i < signal.length - 1; i++) {

            boolean isExtremum = false;

            // A flat top counts once, at its last sample: for 1, 3, 3, 2 the peak is index 2. The
            // end samples are never extrema, and previousPeaks collects every extremum in index
            // order.
            if (signal[i] >= signal[i - 1] && signal[i] > signal[i + 1]) {
                peaks.add(i);
                isExtremum = true;
            } else if (signal[i] <= signal[i - 1] && signal[i] < signal[i + 1]) {
                valleys.add(i);
                isExtremum = true;
            }

            if (isExtremum) {
                previousPeaks.add(i);
            }
        }
    }

    /**
     * Returns the dominant frequency of the window in cycles per second, appends it to
     * speedHistory, and keeps the full spectrum for buildSpectrumSignal.
     */
    private float estimateCadence(List<Double> sampleList) {

        int signalLength = sampleList.size();

        ComplexNumber[] signalSamples = new ComplexNumber[signalLength];
        for (int i = 0; i < signalSamples.length; ++i) {
            signalSamples[i] = new ComplexNumber(sampleList.get(i), 0);
        }

        ComplexNumber[] spectrumData = FastFourierTransform.fft(signalSamples);
        spectrum = spectrumData;

        int strongestFrequencyIndex = 0;
        double maxMagnitude = 0.0;
        int mutantFrequencyIndex = 0;
        double maxMutantMagnitude = 0.0;


        // skip direct current
        int skipCount = (signalLength / FFT_SIZE);
        // 128 / FFT_SIZE is 1, so bin 0, the constant part, is skipped; bins 1 to 63 are searched
        // for the two strongest.
        for (int i = skipCount; i < signalLength / 2; ++i) {
            double magnitude = spectrumData[i].abs();
            if (magnitude > maxMagnitude) {
                maxMutantMagnitude = maxMagnitude;
                mutantFrequencyIndex = strongestFrequencyIndex;
                maxMagnitude = magnitude;
                strongestFrequencyIndex = i;
            } else if(magnitude > maxMutantMagnitude) {
                maxMutantMagnitude = magnitude;
                mutantFrequencyIndex = i;
            }
        }

        double deltaAmplitude = Math.abs(maxMagnitude - maxMutantMagnitude);
        int deltaFrequency = Math.abs(strongestFrequencyIndex - mutantFrequencyIndex);
        double ampRatio = deltaAmplitude / maxMagnitude * 100;
        // Prefers the lower of the two strongest bins when it is more than 2 bins below and within
        // 45%: bin 10 at 100 and bin 5 at 60 give 40%, so bin 5 is chosen.
        if(strongestFrequencyIndex > mutantFrequencyIndex && deltaFrequency > 2) {

            if(ampRatio < 45) {
                // 次峰频率较低且幅度接近时取次峰
                strongestFrequencyIndex = mutantFrequencyIndex;
            }

        }

        if (speedHistory.size() >= 10) {
            speedHistory.removeFirst();
        }

        // Bin × rate / length: bin 5 at 50 Hz is 5 / 2.56 = 1.953, rounded to 1.95.
        float cadence = strongestFrequencyIndex / (signalLength / sampleRateHz);
        cadence = (float) Math.round(cadence * 100) / 100;

        speedHistory.add(cadence);

        return cadence;
    }

    /**
     * Works on the spectrum written by estimateCadence in the same batch, so it must follow that
     * call; it also refreshes the peak and valley lists.
     */
    private double[] buildSpectrumSignal(List<Double> sampleList) {

        float timeSpan = FFT_SIZE / sampleRateHz;
        float lastSpeedValue = speedHistory.get(speedHistory.size() - 1);
        int speedIndex = Math.round(lastSpeedValue * timeSpan);

            // Keeps bin 0 and the bins within 1 of the cadence bin, zeroing the rest in place: for
            // bin 5 only bins 0, 4, 5 and 6 survive, so bins 122 to 124 are zeroed too.
            int buffer = 1;
            for (int i = 0; i < spectrum.length; ++i) {
                if (i < speedIndex - buffer || i > speedIndex + buffer) { // 只保留步频附近的分量和直流分量
                    if (i != 0) {
                        spectrum[i] = new ComplexNumber(0, 0);
                    }
                }
            }

        ComplexNumber[] spectrumData = FastFourierTransform.ifft(spectrum);

        double[] spectrumSignal = new double[spectrumData.length];
        for (int i = 0; i < spectrumData.length; ++i) {
            spectrumSignal[i] = spectrumData[i].abs() * 4;
        }

        findPeaksAndValleys(spectrumSignal);

        return spectrumSignal;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
