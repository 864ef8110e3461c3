/*
 * Glucose reading that moves between screens as a Parcelable. The Parcel constructor and
 * writeToParcel read and write the same fields in the same order, and copy() uses that round trip
 * to build a separate duplicate. Only the listed fields travel, so BaseRecord's state, extra and
 * timestamp come back with their defaults. getReasonText turns the stored reason keys into a label
 * string.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One glucose reading. Passed between screens in bundles as "gluDiary".
 */
public class GlucoseDiary extends BaseRecord implements Parcelable {

	/**
	 * Android reads this field to rebuild GlucoseDiary instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new GlucoseDiaryCreator();

	public int patientId = 0;
	public float value = 0;
	/** 1 to 8, the time band of the day (see GlucoseDiaryParser). */
	public int testTiming = 0;
	/** Selected reason keys, 1-based, each followed by ";", e.g. "1;3;". */
	public String pmCondition = "";
	public String remark = "";
	/** "yyyy-MM-dd" */
	public String date = "";
	public long createTime = 0;
	/** Where the reading came from; 0 when typed in. */
	public int sources = 0;
	public int groupId = 0;

	public GlucoseDiary() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes. A new field needs the same position in
	 * both methods, or every later field is read wrongly.
	 */
	public GlucoseDiary(Parcel in) {
		id = in.readLong();
		serverId = in.readInt();
		isSynced = in.readInt();
		deleted = in.readInt();
		patientId = in.readInt();
		value = in.readFloat();
		testTiming = in.readInt();
		pmCondition = in.readString();
		remark = in.readString();
		date = in.readString();
		createTime = in.readLong();
		sources = in.readInt();
		groupId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeInt(serverId);
		out.writeInt(isSynced);
		out.writeInt(deleted);
		out.writeInt(patientId);
		out.writeFloat(value);
		out.writeInt(testTiming);
		out.writeString(pmCondition);
		out.writeString(remark);
		out.writeString(date);
		out.writeLong(createTime);
		out.writeInt(sources);
		out.writeInt(groupId);
	}

	/**
	 * Writes into a fresh parcel and reads it back with the Parcel constructor. The copy shares no
	 * mutable state, since every field is a primitive or a String.
	 */
	public GlucoseDiary copy() {
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		// Rewinds to the start, or the constructor would read from the end of the written data.
		parcel.setDataPosition(0);
		GlucoseDiary diary = new GlucoseDiary(parcel);
		parcel.recycle();
		return diary;
	}

	/**
	 * The labels of the reason keys in pmCondition; key n is texts[n - 1].
	 */
	public String getReasonText(String[] texts) {
		StringBuilder builder = new StringBuilder();
		// Example: "1;3;" splits into "1" and "3", because split drops the trailing empty piece.
		// That gives texts[0] + ", " + texts[2]. An empty pmCondition splits into one empty piece,
		// which is skipped, so the result is "".
		for (String key : pmCondition.split(";")) {
			if (key.length() > 0) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				// A non-numeric key throws NumberFormatException. A key outside 1 to texts.length
				// throws ArrayIndexOutOfBoundsException.
				builder.append(texts[Integer.parseInt(key) - 1]);
			}
		}
		return builder.toString();
	}

	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}
	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}
	public int getTestTiming() {
		return testTiming;
	}
	public void setTestTiming(int testTiming) {
		this.testTiming = testTiming;
	}
	public String getPmCondition() {
		return pmCondition;
	}
	public void setPmCondition(String pmCondition) {
		this.pmCondition = pmCondition;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
	public int getSources() {
		return sources;
	}
}
