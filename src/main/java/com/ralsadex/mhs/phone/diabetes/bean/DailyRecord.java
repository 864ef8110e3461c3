/*
 * Holder that the evaluation fills once per week, with that week's entries and their totals.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import java.util.List;
import java.util.Map;

/**
 * One week of an evaluation: its time range, the exercise and food records in it, minutes per
 * sport type and food counts.
 */
public class DailyRecord {
	public long beginTime;
	/** Exclusive. */
	public long endTime;
	public String startDate;
	public String endDate;
	public List<ExerciseDiary> exercises;
	public List<DietFood> foods;
	/**
	 * Keyed by ExerciseDiary.sportType, with the minutes summed per key.
	 */
	public Map<Integer, Integer> sportDurations;
	public Map<String, Integer> foodAmounts;
}
