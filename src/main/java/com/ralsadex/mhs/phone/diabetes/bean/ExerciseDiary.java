/*
 * One exercise row. It is owned by userId, while the other diaries use patientId, and DailyRecord
 * gathers these rows per week.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

/**
 * One exercise entry: sport type (1-based index into the sport arrays), minutes and calories.
 */
public class ExerciseDiary extends BaseRecord {

	public int userId = 0;
	/**
	 * The value is 1-based, so the sport arrays are indexed with sportType - 1; for example, type
	 * 1 reads entry 0.
	 */
	public int sportType = 0;
	/**
	 * Duration is in minutes, the unit DailyRecord sums per sport type.
	 */
	public int duration = 0;
	public int calories = 0;
	/** "yyyy-MM-dd" */
	public String date = "";
	public long createTime = 0;
	/** -1 while only listed on screen, 0 once stored. */
	public long logId = 0;

	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getSportType() {
		return sportType;
	}
	public void setSportType(int sportType) {
		this.sportType = sportType;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getCalories() {
		return calories;
	}
	public void setCalories(int calories) {
		this.calories = calories;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
