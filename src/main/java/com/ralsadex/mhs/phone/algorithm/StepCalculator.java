/*
 * Splits a comma-separated slot string into a list, edits or sums it, and joins it back. Updates
 * always target the slot for the current clock time and pad with -1 up to that slot. Step data and
 * sleep data share the same update code.
 */
package com.ralsadex.mhs.phone.algorithm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Slot-string maths for a day's data: 144 ten-minute slots, comma separated, slot = hour * 6 +
 * minute / 10, "-1" for a slot with no data.
 */
public class StepCalculator {

	/**
	 * Adds the steps to the slot of the current time, or sets it when replace is true.
	 */
	public static String updateStepData(String stepData, int steps, boolean replace) {
		return updateSlot(stepData, steps, replace);
	}

	/**
	 * Adds the value (0 still, above 0 moving) to the slot of the current time, or sets it when
	 * replace is true.
	 */
	public static String updateSleepData(String sleepData, int value, boolean replace) {
		return updateSlot(sleepData, value, replace);
	}

	public static int countSteps(String stepData) {
		int sum = 0;
		for (String slot : split(stepData)) {
			int value = Integer.parseInt(slot);
			// Negative slots (-1, no data) are skipped, so they never reduce the total.
			sum += value > 0 ? value : 0;
		}
		return sum;
	}

	/**
	 * Kilocalories burnt by the steps, 0.04 kcal a step.
	 */
	public static int calculateCalories(int steps) {
		// For example, 2500 steps give 100 kcal, and 12 steps give 0.48, which rounds to 0.
		return Math.round(steps * 0.04f);
	}

	private static String updateSlot(String data, int value, boolean replace) {
		Calendar now = Calendar.getInstance();
		// For example, 14:37 gives 14 * 6 + 37 / 10 = 84 + 3 = 87.
		int index = now.get(Calendar.HOUR_OF_DAY) * 6 + now.get(Calendar.MINUTE) / 10;
		List<String> slots = split(data);
		// Pads with "-1" until the current index exists. An empty string at 00:05 becomes the
		// single slot "-1" before it is updated.
		while (slots.size() <= index) {
			slots.add("-1");
		}
		int old = Integer.parseInt(slots.get(index));
		// A -1 slot takes the value as it is instead of adding to -1. For example, old 30 plus
		// value 12 gives 42, and with replace the slot gives 12.
		slots.set(index, String.valueOf(replace || old < 0 ? value : old + value));
		StringBuilder builder = new StringBuilder();
		for (String slot : slots) {
			builder.append(builder.length() == 0 ? "" : ",").append(slot);
		}
		return builder.toString();
	}

	private static List<String> split(String data) {
		if (data == null || data.length() == 0) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(data.split(",")));
	}
}
