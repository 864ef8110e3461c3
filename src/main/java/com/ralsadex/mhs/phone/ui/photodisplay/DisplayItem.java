/*
 * Parcelable holder of a title and a path. writeToParcel writes title then path as strings, and
 * CREATOR, a DisplayItemCreator, must read them back in that order.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayItem implements Parcelable{
	
	@SuppressWarnings("unused")
	private static final String TAG = "DisplayItem";

	private String title;
	private String path;
	
	public DisplayItem(String title, String path){
		this.title = title;
		this.path = path;
	}
	
	@Override
	public int describeContents() {
		// No file descriptors or other special objects are written, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(this.title);
		parcel.writeString(this.path);
	}
	
	public static final Parcelable.Creator<DisplayItem> CREATOR = new DisplayItemCreator();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
