/*
 * Turns each item of a list response into a DietRecord for the current patient, copying its
 * mealtime, glucose and sodium indexes and its creation date and time, and stores its foods
 * against the new row.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.dao.DietDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodDao;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common.ListResponse;

import org.json.JSONObject;

/**
 * 饮食日记数据-回调
 *
 */
class DietHistoryCallback extends ResultCallback<ListResponse> {
    final SyncManager manager;

    DietHistoryCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, ListResponse data) {
		// New server records only, with their foods, under the names the upload sends; marked
		// synced. Then the user's recipes, whatever happened here.
		DietDiaryDao dietDao = new DietDiaryDao(manager.context);
		DietFoodDao foodDao = new DietFoodDao(manager.context);
		// The null check sits in the loop test, so a failed download still closes both DAOs before
		// the next message.
		for (int i = 0; data != null && i < data.items.length(); i++) {
			JSONObject o = data.items.optJSONObject(i);
			// optInt returns 0 for a missing id, so in that case the duplicate check and the
			// stored server id both use 0.
			if (dietDao.hasServerId(o.optInt("id"))) {
				continue;
			}
			DietRecord diet = new DietRecord();
			diet.setServerId(o.optInt("id"));
			diet.setIsSynced(1);
			diet.setPatientId(manager.patientId);
			diet.setMealtime(o.optInt("mealtime"));
			diet.setGlucoseIndex(o.optInt("glucose"));
			diet.setSodiumIndex(o.optInt("sodium"));
			diet.setCreateDate(o.optString("createDate"));
			diet.setCreateTime(o.optLong("createTime"));
			// The row id from insert becomes each food's diet id; foods are added only for records
			// inserted in this pass.
			long dietId = dietDao.insert(diet);
			for (DietFood food : ListResponse.foods(o, "DietFoodVos")) {
				food.setDietId(dietId);
				foodDao.insert(food);
			}
		}
		dietDao.close();
		foodDao.close();
		manager.handler.obtainMessage(SyncManager.SYNC_USER_RECIPES).sendToTarget();
	}
}
