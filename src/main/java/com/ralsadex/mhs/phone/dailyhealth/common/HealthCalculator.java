/*
 * Parses a Walk's step and sleep slot strings into integers and derives distance, calories, sleep
 * time, hourly calories and sedentary runs. Scores compare these figures with targets derived from
 * the current user. Sleep reads 84 slots from 20:00 to 10:00, wrapping across midnight. Sitting
 * looks only at the eight work hours, so sitting at lunch or in the evening never counts.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.Context;

import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.algorithm.StepCalculator;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's figures and scores (each out of 100) from its Walk and the user's targets.
 */
public class HealthCalculator {

	/** Hours in which sitting counts, as for the long rest reminder. */
	private static final int[] WORK_HOURS = { 8, 9, 10, 11, 14, 15, 16, 17 };

	/**
	 * A run of sedentary hours, both ends included.
	 */
	public static class TimeRange {
		public int start;
		public int end;

		TimeRange(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public String toString() {
			return start + "-" + end;
		}
	}

	/** kilometres walked */
	public static float getDistance(Walk walk) {
		// Computes steps * factor / 10, rounds it, then divides by 100 to get kilometres with two
		// decimals. For example, 6000 steps at a factor of 0.7 give 420, which divided by 100 is
		// 4.2.
		return Math.round(StepCalculator.countSteps(walk.getStepData()) * CommonUtils.getStepFactor() / 10) / 100f;
	}

	public static int getCalorie(Walk walk) {
		return StepCalculator.calculateCalories(StepCalculator.countSteps(walk.getStepData()));
	}

	/** ten minutes for each still slot from 20:00 to 10:00 */
	public static long getSleepMillis(Walk walk) {
		long millis = 0;
		for (int value : getSleepData(walk)) {
			// Values of 0 and below count as still. getSleepData turns missing slots into 1, so
			// missing data never counts as sleep.
			if (value <= 0) {
				millis += HealthConstants.TEN_MINUTES_MS;
			}
		}
		return millis;
	}

	public static int getStepScore(Walk walk, Context context) {
		// Uses integer division and caps the result at 100. For example, 5000 of 8000 target steps
		// give 62, and 9000 steps give 100.
		return Math.min(100, StepCalculator.countSteps(walk.getStepData()) * 100 / getTargetSteps(context));
	}

	public static int getSleepScore(Walk walk) {
		// Eight hours earns full marks; six hours of still slots give 75.
		return (int) Math.min(100, getSleepMillis(walk) * 100 / (8 * 3600000L));
	}

	public static int getSitScore(Context context, Walk walk) {
		// Each sedentary work hour costs 100 / 8, truncated after multiplying. For example, 3
		// hours give 100 - 300 / 8 = 100 - 37 = 63, and all 8 hours give 0.
		return 100 - getSitHours(walk) * 100 / WORK_HOURS.length;
	}

	public static int getTargetSteps(Context context) {
		return CommonUtils.getTargetStepCount(context, UserSession.getCurrentUser(context));
	}

	public static int getTargetCalorie(Context context) {
		return StepCalculator.calculateCalories(getTargetSteps(context));
	}

	public static double getTargetDistance(Context context) {
		return getTargetSteps(context) * CommonUtils.getStepFactor() / 1000.0;
	}

	/** calories of each hour so far */
	public static List<Float> getHourlyData(Walk walk) {
		List<Float> hourly = new ArrayList<Float>();
		List<Integer> slots = slots(walk.getStepData());
		// Covers only hours that have data. For example, 50 slots give hours 0 through 8, and the
		// last of these is partial.
		for (int hour = 0; hour * 6 < slots.size(); hour++) {
			hourly.add((float) StepCalculator.calculateCalories(hourSteps(slots, hour)));
		}
		return hourly;
	}

	/** runs of work hours with data and no step */
	public static List<TimeRange> getRestRanges(Walk walk) {
		List<TimeRange> ranges = new ArrayList<TimeRange>();
		List<Integer> slots = slots(walk.getStepData());
		TimeRange last = null;
		for (int hour : WORK_HOURS) {
			// Skips hours without all six slots recorded and hours with any step. Only consecutive
			// hours join a run, so idle hours 9, 10, 11 and 14 give the runs 9-11 and 14-14.
			if (slots.size() < hour * 6 + 6 || hourSteps(slots, hour) > 0) {
				continue;
			}
			if (last != null && last.end == hour - 1) {
				last.end = hour;
			} else {
				last = new TimeRange(hour, hour);
				ranges.add(last);
			}
		}
		return ranges;
	}

	public static int getSitHours(Walk walk) {
		int hours = 0;
		for (TimeRange range : getRestRanges(walk)) {
			hours += range.end - range.start + 1;
		}
		return hours;
	}

	/**
	 * 84 ten-minute slots from 20:00 to 10:00: 0 still, above 0 moving or not checked.
	 */
	public static List<Integer> getSleepData(Walk walk) {
		List<Integer> slots = slots(walk.getSleepData());
		List<Integer> night = new ArrayList<Integer>();
		// i runs from 120 (20:00) to 203. The modulo wraps past midnight to slots 0 through 59,
		// which ends at 10:00. Missing or -1 slots become 1, so they never count as still.
		for (int i = 120; i < 144 + 60; i++) {
			int index = i % 144;
			night.add(index < slots.size() && slots.get(index) >= 0 ? slots.get(index) : 1);
		}
		return night;
	}

	/** hours of sleep the user needs */
	public static float getSleepStandard(Context context) {
		// Converts the target in milliseconds into hours.
		return CommonUtils.getSleepTargetMillis(DrinkingConfig.load(context, UserSession.getCurrentUser(context))) / 3600000f;
	}

	private static int hourSteps(List<Integer> slots, int hour) {
		int steps = 0;
		for (int i = hour * 6; i < Math.min(hour * 6 + 6, slots.size()); i++) {
			// Negative (no-data) slots add nothing to the hour's steps.
			steps += Math.max(slots.get(i), 0);
		}
		return steps;
	}

	private static List<Integer> slots(String data) {
		List<Integer> slots = new ArrayList<Integer>();
		if (data != null && data.length() > 0) {
			for (String slot : data.split(",")) {
				// A slot that is not a number throws NumberFormatException out of every public
				// method here.
				slots.add(Integer.parseInt(slot));
			}
		}
		return slots;
	}
}
