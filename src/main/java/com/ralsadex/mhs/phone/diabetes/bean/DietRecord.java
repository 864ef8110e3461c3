/*
 * One meal row of the diet diary: mealtime, glucose and sodium indexes, and its creation day and
 * moment. foodSummary is kept for display only and is not one of the public stored fields.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

/**
 * One meal of the diet diary.
 */
public class DietRecord extends BaseRecord {

	public int patientId = 0;
	/** 1 breakfast, 2 lunch, 3 dinner. */
	public int mealtime = 0;
	public int glucoseIndex = 0;
	public int sodiumIndex = 0;
	/**
	 * createDate holds the day and createTime the exact moment. The diet_diary.create_time column
	 * came with database version 2, as described in BaseDao.
	 */
	public String createDate = "";
	public long createTime = 0;
	/** The meal's food names, for display. */
	private String foodSummary;

	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}
	public int getMealtime() {
		return mealtime;
	}
	public void setMealtime(int mealtime) {
		this.mealtime = mealtime;
	}
	public int getGlucoseIndex() {
		return glucoseIndex;
	}
	public void setGlucoseIndex(int glucoseIndex) {
		this.glucoseIndex = glucoseIndex;
	}
	public int getSodiumIndex() {
		return sodiumIndex;
	}
	public void setSodiumIndex(int sodiumIndex) {
		this.sodiumIndex = sodiumIndex;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getFoodSummary() {
		return foodSummary;
	}
	public void setFoodSummary(String foodSummary) {
		this.foodSummary = foodSummary;
	}
}
