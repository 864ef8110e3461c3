/*
 * Serializable set of nutrition values for one ingredient, keyed by ingredientUuid;
 * FoodItem.applyNutrition copies its six numeric fields into a food item. Fields are public and
 * also exposed through getters and setters, and copy or clone returns a field-by-field copy.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import java.io.Serializable;

/**
 * NutritionFacts.
 *
 */
public class NutritionFacts implements Serializable,Cloneable{

	/**
	 * Version id for Java serialization; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	public static final long serialVersionUID = -8655858436212409375L;
	public NutritionFacts(){}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
	/**
	 * Creates and returns a shallow copy of the NutritionFacts instance.
	 * @return the copy, or null if cloning fails
	 */
	public NutritionFacts copy(){
		NutritionFacts facts=null;
		try {
			// Succeeds because the class implements Cloneable; all fields are primitives or
			// immutable Strings, so the shallow copy shares no mutable state, and on failure copy
			// returns null.
			facts=(NutritionFacts) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return facts;
	}
	public String ingredientUuid="";
	
	public float actualWeight=0.0f;
	public float normalSize=0.0f;
	public float glucose=0;
	public float sodium=0.0f;
	public int carbo=0;
	public int sugars=0;

	public String getIngredientUuid() {
		return ingredientUuid;
	}
	public void setIngredientUuid(String ingredientUuid) {
		this.ingredientUuid = ingredientUuid;
	}
	public float getActualWeight() {
		return actualWeight;
	}
	public void setActualWeight(float actualWeight) {
		this.actualWeight = actualWeight;
	}
	public float getNormalSize() {
		return normalSize;
	}
	public void setNormalSize(float normalSize) {
		this.normalSize = normalSize;
	}
	public float getGlucose() {
		return glucose;
	}
	public void setGlucose(float glucose) {
		this.glucose = glucose;
	}
	public float getSodium() {
		return sodium;
	}
	public void setSodium(float sodium) {
		this.sodium = sodium;
	}
	public int getCarbo() {
		return carbo;
	}
	public void setCarbo(int carbo) {
		this.carbo = carbo;
	}
	public int getSugars() {
		return sugars;
	}
	public void setSugars(int sugars) {
		this.sugars = sugars;
	}

}
