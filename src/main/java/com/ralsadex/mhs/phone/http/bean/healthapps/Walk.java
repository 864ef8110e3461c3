/*
 * Holds one day of step and sleep slots and can be written to a Parcel; CREATOR and writeToParcel
 * must handle the five fields in the same order.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One day of step and sleep data. Both data strings hold 144 ten-minute slots, comma separated
 * (slot = hour * 6 + minute / 10); "-1" marks a slot with no data.
 */
public class Walk implements Parcelable {

	public static final Parcelable.Creator<Walk> CREATOR = new Parcelable.Creator<Walk>() {
		@Override
		public Walk createFromParcel(Parcel source) {
			Walk walk = new Walk();
			// Reads in the order writeToParcel writes: id, date, step data, sleep data,
			// acceleration. Changing one side alone mixes up the fields.
			walk.id = source.readLong();
			walk.date = source.readLong();
			walk.stepData = source.readString();
			walk.sleepData = source.readString();
			walk.mobileAcceleration = source.readString();
			return walk;
		}

		@Override
		public Walk[] newArray(int size) {
			return new Walk[size];
		}
	};

	/** row id, 1 for the first day; also the page of the day */
	private long id;

	/** start of the day, in milliseconds */
	private long date;

	/**
	 * Starts as "" rather than null, though the constructor or a parcel can still set null.
	 * Example slot: 14:35 is slot 14 * 6 + 35 / 10 = 87.
	 */
	private String stepData = "";

	private String sleepData = "";

	/** the phone's accelerometer rating, sent with the upload */
	private String mobileAcceleration;

	public Walk() {
	}

	public Walk(long id, long date, String stepData, String sleepData, String mobileAcceleration) {
		this.id = id;
		this.date = date;
		this.stepData = stepData;
		this.sleepData = sleepData;
		this.mobileAcceleration = mobileAcceleration;
	}

	public long getId() {
		return id;
	}

	public long getDate() {
		return date;
	}

	public String getDateText() {
		// Formats with the default locale and time zone, so the same millisecond value can print
		// as a different day on another device; a new formatter is made on every call.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(date));
	}

	public String getStepData() {
		return stepData;
	}

	public void setStepData(String stepData) {
		this.stepData = stepData;
	}

	public String getSleepData() {
		return sleepData;
	}

	public void setSleepData(String sleepData) {
		this.sleepData = sleepData;
	}

	public String getMobileAcceleration() {
		return mobileAcceleration;
	}

	/**
	 * Takes the data of the same day from another copy.
	 */
	public void update(Walk walk) {
		// id and date stay as they are; only the two data strings and the acceleration are
		// replaced.
		stepData = walk.stepData;
		sleepData = walk.sleepData;
		mobileAcceleration = walk.mobileAcceleration;
	}

	@Override
	public int describeContents() {
		// 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(date);
		dest.writeString(stepData);
		dest.writeString(sleepData);
		dest.writeString(mobileAcceleration);
	}

	@Override
	public String toString() {
		// Uses getDateText for the date and leaves out the acceleration.
		return "Walk [id=" + id + ", date=" + getDateText() + ", stepData=" + stepData + ", sleepData=" + sleepData + "]";
	}
}
