/*
 * Java evaluates arguments left to right, so the first string read becomes the first DisplayItem
 * constructor argument.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a DisplayItem, reading the title then the path as DisplayItem writes them.
 */
class DisplayItemCreator implements Parcelable.Creator<DisplayItem> {

	@Override
	public DisplayItem createFromParcel(Parcel parcel) {
		return new DisplayItem(parcel.readString(), parcel.readString());
	}

	@Override
	public DisplayItem[] newArray(int size) {
		return new DisplayItem[size];
	}

}
