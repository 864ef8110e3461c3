/*
 * One food entry, tied to a meal through dietId or to a recipe through recipeId.
 * RecommendedRecipeParser fills foodId, foodUuid, foodName, servingSize and recipeId from the
 * downloaded recipes.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

/**
 * One food of a meal (dietId) or of a recipe (recipeId).
 */
public class DietFood extends BaseRecord {

	public long dietId = 0;
	public long recipeId = 0;
	public long foodId = 0;
	public String foodUuid = "";
	public String foodCode = "";
	public String foodName = "";
	/**
	 * The JSON gives a double, which is narrowed to float here.
	 */
	public float servingSize = 0;
	/**
	 * Has no default, so unlike the other strings it stays null until it is set.
	 */
	public String category;

	public void setDietId(long dietId) {
		this.dietId = dietId;
	}
	public void setRecipeId(long recipeId) {
		this.recipeId = recipeId;
	}
	public long getFoodId() {
		return foodId;
	}
	public String getFoodUuid() {
		return foodUuid;
	}
	public void setFoodUuid(String foodUuid) {
		this.foodUuid = foodUuid;
	}
	public void setFoodCode(String foodCode) {
		this.foodCode = foodCode;
	}
	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public float getServingSize() {
		return servingSize;
	}
	public void setServingSize(float servingSize) {
		this.servingSize = servingSize;
	}
}
