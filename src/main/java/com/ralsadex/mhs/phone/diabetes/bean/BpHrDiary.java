/*
 * Plain holder for one row of bp_hr_diary, written by BpHrDiaryDao.insert and filled by its
 * toDiary.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

/**
 * One blood pressure and heart rate reading.
 */
public class BpHrDiary extends BaseRecord {

	public int patientId = 0;
	public int systolic = 0;
	public int diastolic = 0;
	/**
	 * Unlike sbp and dbp, the heart_rate column allows null.
	 */
	public int heartRate = 0;
	public int testTiming = 0;
	public String remark = "";
	public int sources = 0;
	/** "yyyy-MM-dd" */
	public String date = "";
	public long createTime = 0;

	public int getSystolic() {
		return systolic;
	}
	public int getDiastolic() {
		return diastolic;
	}
	public int getHeartRate() {
		return heartRate;
	}
	public int getTestTiming() {
		return testTiming;
	}
	public String getRemark() {
		return remark;
	}
	public int getSources() {
		return sources;
	}
	public String getDate() {
		return date;
	}
	public long getCreateTime() {
		return createTime;
	}
}
