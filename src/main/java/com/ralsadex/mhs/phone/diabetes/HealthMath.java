/*
 * Holds both lookups as constant bound tables and finds a value's position with one upward scan
 * that counts the bounds the value reaches. locateAverage turns the glucose position into marker
 * steps and a level, and getBpLevel merges the systolic and diastolic positions into one grade.
 */
package com.ralsadex.mhs.phone.diabetes;

import com.ralsadex.mhs.phone.env.NativeEnvironment;

/**
 * The evaluations' arithmetic: where a month's glucose average sits on the scale, and the grade of
 * a blood pressure reading.
 */
public class HealthMath {

	/** Band bounds of a glucose average (mmol/L): all and non-fasting readings, then fasting. */
	private static final float[][] GLUCOSE_BOUNDS = {
		{3.1f, 5f, 8.1f, 8.9f, 11.1f, 15.5f},
		{2.9f, 4f, 6.2f, 7.2f, 8.3f, 10f}};
	/** Marker steps along the scale for each band, the middle band being the target. */
	private static final int[] GLUCOSE_STEPS = {1, 3, 9, 7, 5, 3, 1};

	/** Grade bounds (mmHg): low, normal, high normal, grades 1 to 3 of hypertension. */
	private static final int[] SBP_BOUNDS = {90, 120, 140, 160, 180};
	private static final int[] DBP_BOUNDS = {60, 80, 90, 100, 110};

	/** The environment NativeEnvironment.update took from the running app. */
	public static String getSysInfo() {
		return NativeEnvironment.sysInfo;
	}

	/**
	 * Type 1 is fasting, 0 and 2 all or non-fasting readings. Returns {steps, level}: level 7 for the
	 * lowest band down to 1 for the highest; {0, 0} for another type.
	 */
	public static int[] locateAverage(int type, float average) {
		if (type < 0 || type > 2) {
			return new int[] {0, 0};
		}
		// Types 0 and 2 share the first row of bounds.
		float[] bounds = GLUCOSE_BOUNDS[type == 1 ? 1 : 0];
		int band = 0;
		// A value equal to a bound goes to the band above it. For type 1 and an average of 6.5,
		// the bounds 2.9, 4 and 6.2 are reached and 7.2 is not, so band is 3, giving steps 7 and
		// level 4.
		while (band < bounds.length && average >= bounds[band]) {
			band++;
		}
		return new int[] {GLUCOSE_STEPS[band], 7 - band};
	}

	/**
	 * 0 low, 1 normal, 2 high normal, 3 to 5 hypertension grades 1 to 3; the higher of the two
	 * pressures decides, and a low one counts only when the other is no more than normal.
	 */
	public static int getBpLevel(int systolic, int diastolic) {
		int sbp = band(systolic, SBP_BOUNDS);
		int dbp = band(diastolic, DBP_BOUNDS);
		// 145/92 gives sbp 3 (it reaches 90, 120 and 140) and dbp 3 (it reaches 60, 80 and 90), so
		// level 3; 118/58 gives 1 and 0, which the next line turns into 0.
		int level = Math.max(sbp, dbp);
		return level == 1 && Math.min(sbp, dbp) == 0 ? 0 : level;
	}

	/**
	 * Returns 0 to bounds.length: the number of bounds the value is at or above.
	 */
	private static int band(int value, int[] bounds) {
		int band = 0;
		while (band < bounds.length && value >= bounds[band]) {
			band++;
		}
		return band;
	}
}
