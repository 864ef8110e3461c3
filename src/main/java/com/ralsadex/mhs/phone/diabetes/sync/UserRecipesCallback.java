/*
 * Fills the local recipe and recipe-food tables from a list response, giving each new recipe the
 * current patient id and mapping the server's remark field to its notes.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeDao;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeFoodDao;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common.ListResponse;

import org.json.JSONObject;

/**
 * 同步个人食谱数据-回调
 *
 */
class UserRecipesCallback extends ResultCallback<ListResponse> {
    final SyncManager manager;

	UserRecipesCallback(SyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(Integer id, ListResponse data) {
		// Like the diets: new server recipes with their foods, marked synced; then the medicines.
		RecipeDao recipeDao = new RecipeDao(manager.context);
		RecipeFoodDao foodDao = new RecipeFoodDao(manager.context);
		for (int i = 0; data != null && i < data.items.length(); i++) {
			JSONObject o = data.items.optJSONObject(i);
			if (recipeDao.hasServerId(o.optInt("id"))) {
				continue;
			}
			Recipe recipe = new Recipe();
			recipe.setServerId(o.optInt("id"));
			recipe.setIsSynced(1);
			recipe.setPatientId(manager.patientId);
			recipe.setName(o.optString("name"));
			recipe.setNotes(o.optString("remark"));
			// The server names this field mealTime, unlike the diet records' mealtime.
			recipe.setMealtime(o.optInt("mealTime"));
			// The new row id links each food to its recipe, so the recipe is inserted before its
			// foods; foods of skipped recipes are not read.
			long recipeId = recipeDao.insert(recipe);
			for (DietFood food : ListResponse.foods(o, "userRecipeFoodVos")) {
				food.setRecipeId(recipeId);
				foodDao.insert(food);
			}
		}
		// Closed even when data is null, before the next message.
		recipeDao.close();
		foodDao.close();
		manager.handler.obtainMessage(SyncManager.SYNC_USER_MEDICINES).sendToTarget();
	}
}
