/*
 * Parcelable.Creator that rebuilds GlucoseDiary objects from a Parcel through their Parcel
 * constructor; the untyped interface methods delegate to typed helpers.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import android.os.Parcel;
import android.os.Parcelable;

class GlucoseDiaryCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		return readFromParcel(parcel);
	}

	public Object[] newArray(int size) {
		return newDiaryArray(size);
	}

	public GlucoseDiary readFromParcel(Parcel parcel) {
		return new GlucoseDiary(parcel);
	}

	public GlucoseDiary[] newDiaryArray(int size) {
		return new GlucoseDiary[size];
	}

}
