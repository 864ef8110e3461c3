/*
 * A recipe that moves between screens as a Parcelable; it is either the user's own or built by
 * RecommendedRecipeParser. Unlike GlucoseDiary, the parcel also carries foodSummary, so a list's
 * display text survives being passed on. As there, the read and write orders must match field for
 * field.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recipe for one mealtime, the user's own or a recommended one. Passed in bundles as
 * "recipeObj".
 */
public class Recipe extends BaseRecord implements Parcelable {

	public static final Parcelable.Creator CREATOR = new RecipeCreator();

	public int patientId = 0;
	public int mealtime = 0;
	public String name = "";
	public String notes = "";
	/**
	 * When true, id is the JSON id set by RecommendedRecipeParser, not a local row id.
	 */
	public boolean isRecomm = false;
	public String createDate = "";
	/** The recipe's food names, for display. */
	private String foodSummary;

	public Recipe() {
	}

	/**
	 * Same field order as writeToParcel. The boolean travels as an int.
	 */
	public Recipe(Parcel in) {
		id = in.readLong();
		serverId = in.readInt();
		isSynced = in.readInt();
		deleted = in.readInt();
		patientId = in.readInt();
		mealtime = in.readInt();
		name = in.readString();
		notes = in.readString();
		// Any value other than 1 reads back as false.
		isRecomm = in.readInt() == 1;
		createDate = in.readString();
		foodSummary = in.readString();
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
		out.writeInt(mealtime);
		out.writeString(name);
		out.writeString(notes);
		out.writeInt(isRecomm ? 1 : 0);
		out.writeString(createDate);
		// foodSummary may be null; Parcel's writeString and readString carry null through.
		out.writeString(foodSummary);
	}

	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}
	public int getMealtime() {
		return mealtime;
	}
	public void setMealtime(int mealtime) {
		this.mealtime = mealtime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setRecomm(boolean isRecomm) {
		this.isRecomm = isRecomm;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getFoodSummary() {
		return foodSummary;
	}
	public void setFoodSummary(String foodSummary) {
		this.foodSummary = foodSummary;
	}
}
