/*
 * Works on the JSON array of recommended recipes, passed in as a string. parseRecipes keeps one
 * mealtime and builds Recipe objects with a display summary, and parseFoods finds one recipe by
 * id. Both rely on foodsOf to turn a recipe's foods array into DietFood objects. Every call parses
 * the whole string again.
 */
package com.ralsadex.mhs.phone.diabetes.sync.json.parser;

import android.content.Context;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the downloaded recommended recipes (recomm_recipes.json): recipes with id, name, notes,
 * mealtime and their foods (foodId, foodUuid, foodName, servingSize).
 */
public class RecommendedRecipeParser {

	/**
	 * The recommended recipes of one mealtime, each with its food summary as the own recipes show
	 * it (a food chosen more than once carries its count).
	 */
	public static List<Recipe> parseRecipes(Context context, String json, Integer mealtime) throws JSONException {
		List<Recipe> recipes = new ArrayList<Recipe>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// optInt gives 0 for a missing mealtime, so such recipes match no real mealtime. The
			// Integer argument is unboxed here, so null throws.
			if (o.optInt("mealtime") != mealtime) {
				continue;
			}
			Recipe recipe = new Recipe();
			// A missing id throws and fails the whole call, while name and notes fall back to
			// empty strings through optString.
			recipe.setId(o.getLong("id"));
			recipe.setName(o.optString("name"));
			recipe.setNotes(o.optString("notes"));
			recipe.setMealtime(mealtime);
			recipe.setRecomm(true);
			// The LinkedHashMap keeps foods in first-seen order and counts repeats. Example: rice,
			// egg, rice gives rice 2 and egg 1, so the summary is rice with the times label for 2,
			// then the pause mark, then egg.
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (DietFood food : foodsOf(o)) {
				Integer count = counts.get(food.getFoodName());
				counts.put(food.getFoodName(), count == null ? 1 : count + 1);
			}
			StringBuilder summary = new StringBuilder();
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				if (summary.length() > 0) {
					summary.append(context.getString(R.string.mark_slight_pause));
				}
				summary.append(e.getKey());
				if (e.getValue() > 1) {
					// label_selected_times is a format string that takes the count as its one
					// argument.
					summary.append(String.format(context.getString(R.string.label_selected_times), e.getValue()));
				}
			}
			recipe.setFoodSummary(summary.toString());
			recipes.add(recipe);
		}
		return recipes;
	}

	/**
	 * The foods of the recommended recipe with this id; null when there is no such recipe.
	 */
	public static List<DietFood> parseFoods(Context context, String json, int recipeId) throws JSONException {
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			// getInt throws for a recipe without an id, instead of skipping it.
			if (array.getJSONObject(i).getInt("id") == recipeId) {
				return foodsOf(array.getJSONObject(i));
			}
		}
		return null;
	}

	private static List<DietFood> foodsOf(JSONObject recipe) throws JSONException {
		List<DietFood> foods = new ArrayList<DietFood>();
		JSONArray array = recipe.optJSONArray("foods");
		// A missing foods array gives an empty list, not null.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			DietFood food = new DietFood();
			food.foodId = o.getLong("foodId");
			food.setFoodUuid(o.optString("foodUuid"));
			food.setFoodName(o.optString("foodName"));
			// optDouble gives NaN for a missing servingSize, and the cast keeps it NaN.
			food.setServingSize((float) o.optDouble("servingSize"));
			// Every food is tied to the enclosing recipe's id, which is required here too.
			food.setRecipeId(recipe.getLong("id"));
			foods.add(food);
		}
		return foods;
	}
}
