/*
 * Counts steps from three-axis sensor events kept as Sample objects, sliding their squared
 * magnitudes through a 128-sample window that is analysed with an FFT. Each batch re-estimates the
 * sample rate from its own timestamps, runs the handler for the current state, and then sends the
 * state value to every SpeedListener. IDLE moves to CANDIDATE when a batch magnitude leaves a
 * fixed band, or to PAUSED after a long quiet run; PAUSED stops filling the window, and checkIdle
 * periodically looks for motion. CANDIDATE and WALKING run estimateCadence, classifySpeed,
 * isStepPattern, buildSpectrumSignal and countStepsFromValleys in that order, each reading fields
 * the earlier calls write.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 基于FFT的计步检测器（按采样窗口批量处理）
 */
public class StepDetectorV5 implements SensorEventListener {

    private static final int FFT_SIZE = 128;
    private static final int REPORT_PERIOD = 25;

    private static final String TAG = "StepDetectorV5";
    private static final int MAX_STEP_INTERVAL_MS = 1700;
    private static final int MIN_STEP_INTERVAL_MS = 200;

    private static final int BUFFER_SIZE = 128;
    /**
     * Static, so every instance shares one rate; each processed batch overwrites it with the
     * result of estimateSampleRate.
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
    /**
     * Entered by checkStart after a long quiet run; while it is set, samples bypass the window and
     * only checkIdle runs.
     */
    public static final int STATE_PAUSED = 3;

    /**
     * 速度等级
     */
    public static final int SPEED_CODE_IDLE = 100;
    public static final int SPEED_CODE_5 = 101;
    public static final int SPEED_CODE_6 = 102;
    /**
     * Speed classes from classifySpeed: CODE_5 for cadence 0.5 up to 1.4, CODE_6 up to 3.2, CODE_7
     * through 5, and CODE_IDLE otherwise.
     */
    public static final int SPEED_CODE_7 = 103;

    private Context context = null;
    private int state = STATE_IDLE;
    private int speedLevel = SPEED_CODE_6;
    private int stepAccumulator = 0;
    private LinkedList<Float> speedHistory = new LinkedList<Float>();
    private int windowSize = 10;
    private List<Sample> samples = new LinkedList<Sample>();

    // 步频阈值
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
     * stillCount counts consecutive quiet IDLE batches; pauseCount counts PAUSED batches between
     * checkIdle tests.
     */
    private int stillCount = 0;
    private int pauseCount = 0;
    private int stepCount = 0;
    /**
     * Window of the last FFT_SIZE Sample objects, oldest first; each one keeps its cached
     * magnitude as it slides.
     */
    private LinkedList<Sample> sampleBuffer = new LinkedList<Sample>();
    private ComplexNumber[] spectrum = new ComplexNumber[FFT_SIZE];

    public List<Integer> peaks = new ArrayList<Integer>();
    public List<Integer> valleys = new ArrayList<Integer>();
    public List<Integer> previousValleys = new ArrayList<Integer>();
    public List<Integer> indices = new ArrayList<Integer>();

    /**
     * Fills the window with 128 blank Samples, whose squared magnitude is 0, so the FFT has a full
     * window from the first batch, and seeds 12 cadences of 0.1 so speedHistory always has a last
     * element.
     */
    public StepDetectorV5(Context context) {

        this.context = context;

        for (int i = 0; i < FFT_SIZE; i++) {
			sampleBuffer.add(new Sample());
		}

		for (int i = 0; i < FFT_SIZE / windowSize; i++) {
            speedHistory.add(0.1f);
		}
	}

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

    public int getState() {
        return state;
    }


    public void setState(int state) {
        this.state = state;
    }

    @Override
	public void onSensorChanged(SensorEvent event) {

        Sample sample = Sample.fromEvent(event);
		samples.add(sample);

		// A batch is handled once windowSize + 1 samples are pending, which is 11 at the default.
		if (samples.size() > windowSize) {


            if(state != STATE_PAUSED) {

                for (int i = 0; i < samples.size(); i++) {
                    if (sampleBuffer.size() == FFT_SIZE) {
                        sampleBuffer.removeFirst();
                    }
                    sampleBuffer.add(samples.get(i));
                }

                if(sampleBuffer.size() < FFT_SIZE) {
                    return;
                }

                float oldSample = sampleRateHz;
                sampleRateHz = estimateSampleRate(samples);

                if (state == STATE_IDLE) {

                    checkStart();

                } else if (state == STATE_CANDIDATE) {

                    trackWalking();

                } else if (state == STATE_WALKING) {

                    trackRunning();
                }

                // windowSize changes only when the rate does, and it applies from the next batch:
                // 50 Hz gives 10.
                if (oldSample != sampleRateHz) {
                    windowSize = computeWindowSize(sampleRateHz);
                }

            } else {
                checkIdle();
            }

            // After handling, the batch is dropped, and the state value is sent to every
            // SpeedListener.
            samples.clear();
            notifyStepCount(state);
        }
    }

    /**
     * Converts to squared magnitudes; computeMagnitude caches them in each Sample, so a nonzero
     * Sample is computed only once as it slides.
     */
    private List<Double> toDoubleList(List<Sample> sample) {
        List<Double> result = new ArrayList<Double>();
        for(Sample item : sample) {
            item.computeMagnitude();
            result.add(item.magnitude);
        }

        return result;
    }

    /**
     * Eleven samples spanning 200,000,000 ns average 20,000,000 ns, giving 50 samples per second
     * after integer division. A single sample, or a gap of zero or less, falls back to 50.
     */
    private float estimateSampleRate(List<Sample> sample) {

        float result = 0;

        int sampleSize = sample.size();
        if (sampleSize > 1) {
            long avg_diff = (long) Math
                    .round((double) (sample.get(sampleSize - 1).timestamp - sample
                            .get(0).timestamp) / (double) (sampleSize - 1));
            if (avg_diff > 0) {
                // 换算每秒多少次采样
                result = 1 * 1000 * 1000 * 1000 / avg_diff;
            } else {
                // default 50 samples/s
                result = 0;
            }
        }

        if(result <=0 ) {
            result = 50;
        }

        return result;
    }

    /**
     * A fifth of a second of samples, rounded up: 50 Hz gives 10, and 100 Hz gives 20.
     */
    private int computeWindowSize(float sampleRate) {

        int result = (int) Math.ceil(sampleRate / 5);
        if(result <= 0) {
            result = 10;
        }

        return result;
    }

    /**
     * Tests only on every 15th paused batch, about 165 samples at 11 per batch, and checks the
     * pending batch because the window is frozen while paused.
     */
    private void checkIdle() {

        pauseCount++;
        if(pauseCount >= 15) {

            pauseCount = 0;

            List<Double> sampleList = toDoubleList(samples);
            if(isIdlePattern(sampleList)) {
                state = STATE_IDLE;
            }
        }
    }


    /**
     * Moves to CANDIDATE when isStillPattern finds a magnitude out of band in the pending batch;
     * after more than 100 consecutive quiet batches, which is 1,111 samples or about 22 s at 50
     * Hz, it moves to PAUSED.
     */
    private void checkStart() {

        List<Double> sampleList = toDoubleList(samples);

        if (isStillPattern(sampleList)) {

            state = STATE_CANDIDATE;
            stillCount = 0;

        } else {

            stillCount++;

            if(stillCount > 100) {
                state = STATE_PAUSED;
                stillCount = 0;
            }
        }
    }

	/**
	 * CANDIDATE handler: steps accumulate silently until 9, then 10 is reported and the state
	 * becomes WALKING. More rejected batches than getLowCountThreshold allows, or four straight
	 * invalid-cadence batches, return to IDLE and discard the count.
	 */
	private void trackWalking() {

        List<Double> sampleList = toDoubleList(sampleBuffer);

        estimateCadence(sampleList);
		speedLevel = classifySpeed();

		if (speedLevel != SPEED_CODE_IDLE) {

            idleCount = 0;

			if (isStepPattern(sampleList)) {

				// 恢复计步
				nonStepCount = 0;

                double[] spectrumSignal = buildSpectrumSignal(sampleList);
                int stepDelta = countStepsFromValleys(spectrumSignal);
                if (stepDelta > 0) {
                    stepAccumulator += stepDelta;
                }

                if (stepAccumulator >= 9) {

                    state = STATE_WALKING;

                    int totalSteps = stepAccumulator + 1;
                    notifyStep(totalSteps);
                    resetCounters();

                }

			} else {

				// 累计非计步次数
				nonStepCount++;

				if (nonStepCount > getLowCountThreshold()) {

                    resetCounters();

					// 恢复初始状态
					state = STATE_IDLE;

				}
			}

		} else {

			// 速度无效
			idleCount++;

			// 无效计步
			if (idleCount > 3) {

                resetCounters();

                // 恢复初始状态
				state = STATE_IDLE;

			}
		}

	}

	/**
	 * WALKING handler: the step from each batch, at most one, goes straight to the listeners.
	 * Sixteen straight invalid-cadence batches, or a run of rejected batches, return to IDLE.
	 */
	private void trackRunning() {

		List<Double> sampleList = toDoubleList(sampleBuffer);

        estimateCadence(sampleList);
		speedLevel = classifySpeed();

		if (speedLevel != SPEED_CODE_IDLE) {

            idleCount = 0;

			if (isStepPattern(sampleList)) {

				// 恢复计步
				nonStepCount = 0;

				double[] spectrumSignal = buildSpectrumSignal(sampleList);
				int stepDelta = countStepsFromValleys(spectrumSignal);
				if (stepDelta > 0) {
					notifyStep(stepDelta);
				}

			} else {

				// 累计非计步次数
				nonStepCount++;

				if (nonStepCount > getLowCountThreshold()) {

					resetCounters();

					// 恢复初始状态
					state = STATE_IDLE;
				}
			}

		} else {

			idleCount++;
			if (idleCount > 15) {

                resetCounters();

				// 恢复初始状态
				state = STATE_IDLE;
			}
		}

	}


    private void resetCounters() {

        idleCount = 0;
        nonStepCount = 0;

        // 恢复初始计步值
        stepAccumulator = 0;
    }

	/**
	 * Number of rejected batches tolerated. walkingTimeoutRatio is batches per cadence cycle: at
	 * 50 Hz, cadence 1.0 and windowSize 10 it is 5, and CODE_5 gives 5 × 3 + 6 = 21. At cadence
	 * 2.0 the ratio rounds to 3, and CODE_6 gives 4.
	 */
	private int getLowCountThreshold() {

		float lastSpeedValue = speedHistory.get(speedHistory.size() - 1);

		// 一个步频周期包含的采样窗口数
		int walkingTimeoutRatio = Math.round((sampleRateHz / lastSpeedValue)
                / windowSize);

        // 超时值
		int walkingTimeoutCount = 5;

		switch (speedLevel) {
		case SPEED_CODE_5:
			if (walkingTimeoutRatio <= 3) {
				walkingTimeoutCount = 6;
			} else {
				walkingTimeoutCount = Math.round(walkingTimeoutRatio * 3 + 6);
			}
			break;
		case SPEED_CODE_6:
			if (walkingTimeoutRatio <= 3) {
				walkingTimeoutCount = 4;
			} else {
				walkingTimeoutCount = Math.round(walkingTimeoutRatio * 2 + 4);
			}
			break;
		case SPEED_CODE_7:
			if (walkingTimeoutRatio > 3) {
				walkingTimeoutCount = Math.round(walkingTimeoutRatio * 2 + 4);
			} else {
				walkingTimeoutCount = 4;
			}
			break;
        default:
            break;
		}

		return walkingTimeoutCount;
	}

    /**
     * Compares squared magnitudes, so the band is 9.5² to 10.5²; returns true as soon as any of
     * the newest windowSize samples leaves it.
     */
    private boolean isIdlePattern(List<Double> sampleList) {

        for(int i = 0; i < windowSize; i++) {

            double currValue = sampleList.get(sampleList.size() - 1 - i);
            if (currValue < 90.25 || currValue > 110.25) {

                return true;
            }
        }

        return false;
    }

	/**
	 * True when any of the newest windowSize squared magnitudes lies outside 81 to 169, that is,
	 * 9² to 13².
	 */
	private boolean isStillPattern(List<Double> sampleList) {

        for(int i = 0; i < windowSize; i++) {

		    double currValue = sampleList.get(sampleList.size() - 1 - i);
            if (currValue < 81 || currValue > 169) {

                return true;
            }
        }

		return false;
	}

    /**
     * CODE_5 uses 1 / 0.5 × rate × 0.8, which is 80 samples at 50 Hz; CODE_6 and CODE_7 use 16 and
     * 12.
     */
    private int getSpeedWindowSize() {
        int sample = windowSize;

        switch (speedLevel) {
            case SPEED_CODE_5:
                sample = Math.round((float) 1 / SPEED_THRESHOLD_LOW * sampleRateHz * 0.8f);
                break;
            case SPEED_CODE_6:
                sample = 16;
                break;
            case SPEED_CODE_7:
                sample = 12;
                break;
            case SPEED_CODE_IDLE:
                sample = windowSize;
                break;
        }

        return sample;
    }

    private int getStepTimeoutCount() {
        return 5;
    }

	private boolean isStepPattern(List<Double> sampleList) {

		int speedWindowSize = getSpeedWindowSize();

		int aboveAvgCount = 0;
		List<Double> filteredElements = new ArrayList<Double>();

		int startIndex = sampleList.size() - speedWindowSize;
		// Returns false when the window needs at least the whole list, as CODE_5 does at 80 Hz
		// (128 samples), or needs fewer than 2.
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

		for (Double element : filteredElements) {

			// Squared bands: 9² to 11.5² for CODE_5, 8.5² to 13² for CODE_6, and 8.5² to 16² for
			// CODE_7; samples on either side count.
			if (speedLevel == SPEED_CODE_5) {
				if (element < 81 || element > 132.25) {
					aboveAvgCount++;
				}
			} else if (speedLevel == SPEED_CODE_6) {
				if (element < 72.25 || element > 169) {
					aboveAvgCount++;
				}
			} else if (speedLevel == SPEED_CODE_7) {
				if (element < 72.25 || element > 256) {
					aboveAvgCount++;
				}
			}
		}

		// 79 examined samples with 4 outside is 5.06%, above the threshold of 5 from
		// getStepTimeoutCount, so it passes; 3 is 3.8% and fails.
		float percentAbove = (float) aboveAvgCount
				/ (float) filteredElements.size() * 100;

		if (percentAbove > getStepTimeoutCount()) {
			return true;
		}

		return false;
	}

	private int classifySpeed() {
		float speed = speedHistory.get(speedHistory.size() - 1);
        if (speed >= SPEED_THRESHOLD_LOW && speed < SPEED_THRESHOLD_MID) {
			return SPEED_CODE_5;
		} else if (speed >= SPEED_THRESHOLD_MID && speed < SPEED_THRESHOLD_HIGH) {
			return SPEED_CODE_6;
		} else if (speed >= SPEED_THRESHOLD_HIGH && speed <= SPEED_THRESHOLD_MAX) {
			return SPEED_CODE_7;
		} else {
			return SPEED_CODE_IDLE;
		}
	}

	/**
	 * Returns at most 1 per batch: a new valley according to isStepTimed, whose gap to the
	 * previous valley is strictly between 200 and 1700 ms.
	 */
	private int countStepsFromValleys(double[] signal) {

		int stepCount = 0;
		int timedValleys = isStepTimed(signal);
		if (timedValleys > 0) {

			if (valleys.size() > 1) {

				int lastIndex = valleys.get(valleys.size() - 1);
				int prevIndex = valleys.get(valleys.size() - 2);
				// Truncated milliseconds per sample: 20 at 50 Hz, so valleys 25 apart are 500 ms.
				int deltaMs = (int) (1000 / sampleRateHz);
				deltaMs = (lastIndex - prevIndex) * deltaMs;

				if (deltaMs > MIN_STEP_INTERVAL_MS
						&& deltaMs < MAX_STEP_INTERVAL_MS) {
					stepCount = timedValleys;
				}
			}
		}

		return stepCount;
	}

	/**
	 * speedIndex is the FFT bin of the cadence, which is 5 for cadence 2.0 at 50 Hz. delta is
	 * round(128 / 5 / 3) = 9, so with a previous valley at 120 and windowSize 10, the new valley
	 * must lie beyond index 119.
	 */
	private int isStepTimed(double[] spectrumSignal) {
		if (previousValleys.size() > 0 && valleys.size() > 0) {
			float timeSpan = (float) FFT_SIZE / sampleRateHz;
			int speedIndex = Math.round(speedHistory
					.get(speedHistory.size() - 1)
                    * timeSpan);
			int lastIndex = previousValleys.get(previousValleys.size() - 1);

			int walkingSpan = 3;
			int delta = Math
					.round((float) FFT_SIZE / (float) speedIndex / walkingSpan);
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
		indices.clear();

		for (int i = 1; i < signal.length - 1; i++) {

			boolean isExtremum = false;

			// A flat top counts once, at its last sample; indices receives every extremum in index
			// order, after previousValleys has saved the old valleys.
			if (signal[i] >= signal[i - 1] && signal[i] > signal[i + 1]) {
				peaks.add(i);
				isExtremum = true;
			} else if (signal[i] <= signal[i - 1] && signal[i] < signal[i + 1]) {
				valleys.add(i);
				isExtremum = true;
			}

			if (isExtremum) {
				indices.add(i);
			}
		}
	}

    /**
     * Returns the dominant frequency of the squared-magnitude window in cycles per second, and
     * leaves the spectrum for buildSpectrumSignal; bin 0 is skipped.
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
		for (int i = skipCount; i < signalLength / 2; ++i) {
			double magnitude = spectrumData[i].abs();
			if (magnitude > maxMagnitude) {
				maxMutantMagnitude = maxMagnitude;
				mutantFrequencyIndex = strongestFrequencyIndex;
				maxMagnitude = magnitude;
				strongestFrequencyIndex = i;
			} else if (magnitude > maxMutantMagnitude) {
				maxMutantMagnitude = magnitude;
				mutantFrequencyIndex = i;
			}
		}

		double deltaAmplitude = Math.abs(maxMagnitude - maxMutantMagnitude);
		int deltaFrequency = Math.abs(strongestFrequencyIndex
				- mutantFrequencyIndex);
		double ampRatio = deltaAmplitude / maxMagnitude * 100;
		// Picks the lower second bin when it is more than 2 bins below and within 45%: bin 10 at
		// 100 and bin 5 at 60 give 40%, so bin 5 is chosen.
		if (strongestFrequencyIndex > mutantFrequencyIndex
				&& deltaFrequency > 2) {

			if (ampRatio < 45) {
				// 次峰频率较低且幅度接近时取次峰
				strongestFrequencyIndex = mutantFrequencyIndex;
			}

		}

		if (speedHistory.size() >= 10) {
			speedHistory.removeFirst();
		}

		// Bin × rate / length: bin 5 at 50 Hz gives 1.953, stored as 1.95.
		float cadence = strongestFrequencyIndex / (signalLength / sampleRateHz);
		cadence = (float) Math.round(cadence * 100) / 100;

		speedHistory.add(cadence);

		return cadence;
	}

	/**
	 * Edits the spectrum that estimateCadence wrote in this batch, so it must follow that call; it
	 * also refreshes peaks and valleys.
	 */
	private double[] buildSpectrumSignal(List<Double> sampleList) {

		float timeSpan = (float) FFT_SIZE / sampleRateHz;
        float lastSpeedValue = speedHistory.get(speedHistory.size() - 1);
        int speedIndex = Math.round(lastSpeedValue * timeSpan);

            // Keeps bin 0 and the cadence bin ± 1: for bin 5, only bins 0, 4, 5 and 6 survive.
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
			spectrumSignal[i] = spectrumData[i].abs();
		}

		findPeaksAndValleys(spectrumSignal);

		return spectrumSignal;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

    /**
     * One sensor reading; magnitude holds the squared vector length and is filled on demand, with
     * -1 meaning not yet computed.
     */
    public static class Sample {
        public float valueX;
        public float valueY;
        public float valueZ;
        public long timestamp;
        public double magnitude = -1;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(valueX).append(",");
            builder.append(valueY).append(",");
            builder.append(valueZ).append(",");
            builder.append(timestamp).append(",");
            builder.append(magnitude);
            return builder.toString();
        }

        public static Sample fromEvent(SensorEvent event) {
            Sample result = new Sample();
            result.valueX = event.values[0];
            result.valueY = event.values[1];
            result.valueZ = event.values[2];
            result.timestamp = event.timestamp;
            return result;
        }

        public void computeMagnitude() {

            // Only a positive value counts as cached, so a reading of all zeros is recomputed on
            // each call and stays 0.
            if(magnitude > 0) {
                return;
            }

            // 模值的平方
            magnitude = this.valueX * this.valueX
                    + this.valueY * this.valueY
                    + this.valueZ * this.valueZ;
        }
    }
}
