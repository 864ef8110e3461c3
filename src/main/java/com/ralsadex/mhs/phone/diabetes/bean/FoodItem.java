/*
 * Mutable, serializable description of one food entry: identifiers, names and units, nutrition
 * values, portion scaling and display placement. applyNutrition fills the nutrition values from a
 * NutritionFacts, and hasGlucose and hasSodium report whether those values are present. Portion
 * size combines the integer multiple with the scaling factor, which setScalingPercent keeps in
 * step with a percent value. copy and clone give a field-by-field copy; every field is a primitive
 * or an immutable String, so the copy shares no mutable state with the original.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import java.io.Serializable;

/**
 * food info.
 *
 */
public class FoodItem implements Serializable,Cloneable{
	/**
	 * Version id for Java serialization; changing it stops previously serialized FoodItem data
	 * from deserializing.
	 */
	private static final long serialVersionUID = -8655858430662409375L;
	public FoodItem(){
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so clone returns null instead of throwing if Object.clone ever
		// refuses.
		return copy();
	}
	/**
	 * Creates and returns a shallow copy of the FoodItem instance.
	 * @return the copy, or null if cloning fails
	 */
	public FoodItem copy(){
		FoodItem item=null;
		try {
			// Succeeds because the class implements Cloneable; the catch only logs and leaves item
			// null.
			item=(FoodItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return item;
	}
	private int foodId=0;
	private int categoryId=0;
	private int ingredientId=0;
	private String imageUrl="";
	private String itemUuid="";
	private String ingredientUuid="";
	
	private String ingredientName="";
	private String simpleName="";
	private String variation="";
	private String units="";
	//营养成分
	public float actualWeight=0.0f;
	public float normalSize=0.0f;
	public float glucose=0;
	public float sodium=0.0f;
	private int carbo=0;
	private int sugars=0;
	private int multiple=1;
	
	private float suggestedRatio=1f;
	
	/**
	 * Factor applied by getScaledMultiple; the default 1.0 leaves the multiple unchanged.
	 */
	private float scaling=1.0f;
	/**
	 * Percent form of scaling; setScalingPercent updates both, but setScaling alone leaves this
	 * value as it was.
	 */
	private int scalingPercent=100;
	
	private float energy=0;
	private String tag="";

	private float rotationDegrees=0;
	private float offsetX=0;
	private float offsetY=0;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getItemUuid() {
		return itemUuid;
	}

	public void setItemUuid(String uuid) {
		this.itemUuid = uuid;
	}

	public String getIngredientUuid() {
		return ingredientUuid;
	}

	public void setIngredientUuid(String ingredientUuid) {
		this.ingredientUuid = ingredientUuid;
	}

	public int getFoodId() {
		return foodId;
	}

	public void setFoodId(int foodId) {
		this.foodId=foodId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getIngredientId() {
		return ingredientId;
	}

	public void setIngredientId(int goodId) {
		this.ingredientId = goodId;
	}

	public String getIngredientName() {
		return ingredientName;
	}

	public void setIngredientName(String foodName) {
		this.ingredientName = foodName;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	public String getVariation() {
		return variation;
	}

	public void setVariation(String variation) {
		this.variation = variation;
	}
	
	public float getScaledMultiple(){
		// Portion factor as a float, e.g. scaling 1.5 (150 percent) times multiple 2 gives 3.0.
		return getScaling()*getMultiple();
	}
	
	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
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
	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}
	public float getSuggestedRatio() {
		return suggestedRatio;
	}

	public void setSuggestedRatio(float suggestedRatio) {
		this.suggestedRatio = suggestedRatio;
	}
	
	public void setScaling(float scaling) {
		this.scaling = scaling;
	}

	public float getScaling() {
		return scaling;
	}

	public void setScalingPercent(int scalingPercent) {
		this.scalingPercent = scalingPercent;
		// Float division, e.g. 150 becomes 1.5f and 5 becomes 0.05f; dividing by the int 100 would
		// truncate these to 1 and 0.
		this.scaling=scalingPercent/100.0f;
	}

	public int getScalingPercent() {
		return scalingPercent;
	}

	public void setEnergy(float energy) {
		this.energy = energy;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public float getRotationDegrees() {
		return rotationDegrees;
	}

	public void setRotationDegrees(float rotationDegrees) {
		this.rotationDegrees = rotationDegrees;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	
	public boolean hasGlucose(){
		// Either nutrient counts, so glucose 0 with carbo 12 still gives true; zero or negative
		// values in both count as absent.
		return glucose>0||carbo>0;
	}
	
	public boolean hasSodium(){
		return sodium>0;
	}
	
	/**
	 * Copies the six nutrition values from facts, overwriting earlier ones; a null facts leaves
	 * the item unchanged, and ingredientUuid is never copied.
	 */
	public void applyNutrition(NutritionFacts facts){
		if(facts!=null){
			this.actualWeight=facts.actualWeight;
			this.normalSize=facts.normalSize;
			this.glucose=facts.glucose;
			this.sodium=facts.sodium;
			this.carbo=facts.carbo;
			this.sugars=facts.sugars;
		}
	}
}
