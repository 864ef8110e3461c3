/*
 * Parcelable.Creator that rebuilds Recipe objects from a Parcel via the Recipe Parcel constructor
 * and allocates typed Recipe arrays.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import android.os.Parcel;
import android.os.Parcelable;

class RecipeCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public Object[] newArray(int size) {
        return newRecipeArray(size);
    }
    
    public Recipe readFromParcel(Parcel parcel){
    	return new Recipe(parcel);
    }
    
    public Recipe[] newRecipeArray(int size){
    	return new Recipe[size];
    }

}
