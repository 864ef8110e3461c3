/*
 * Holds the server's list of records as raw JSON objects. It also rebuilds the food list of a diet
 * or recipe record from its flattened, indexed keys.
 */
package com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common;

import com.ralsadex.mhs.phone.diabetes.bean.DietFood;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of records the server keeps (diets, own recipes, medicines), one JSON object each.
 */
public class ListResponse {
	public JSONArray items = new JSONArray();

	public void parse(String json) throws JSONException {
		// The array is built before the assignment, so text that is not an array throws and leaves
		// the previous items in place.
		items = new JSONArray(json);
	}

	/**
	 * The foods of a diet or recipe record, under the names the upload sends (prefix[j].foodId,
	 * foodUuid, foodName, servingSize), marked synced.
	 */
	public static List<DietFood> foods(JSONObject record, String prefix) {
		List<DietFood> foods = new ArrayList<DietFood>();
		// The loop stops at the first index with no foodName. Keys foods[0] and foods[1] give two
		// foods, and a gap at [1] hides [2] and later indexes.
		for (int j = 0; record.has(prefix + "[" + j + "].foodName"); j++) {
			String key = prefix + "[" + j + "].";
			DietFood food = new DietFood();
			// Under org.json, a missing foodId becomes 0 and a missing servingSize becomes NaN.
			food.foodId = record.optLong(key + "foodId");
			food.setFoodUuid(record.optString(key + "foodUuid"));
			food.setFoodName(record.optString(key + "foodName"));
			food.setServingSize((float) record.optDouble(key + "servingSize"));
			food.setIsSynced(1);
			foods.add(food);
		}
		return foods;
	}
}
