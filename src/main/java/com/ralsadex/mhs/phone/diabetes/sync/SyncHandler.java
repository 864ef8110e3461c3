/*
 * Runs SyncManager's download steps one message at a time. Each code calls the matching sync
 * method, whose request callback later posts the next code. The handler is built in SyncManager's
 * field initializer, so messages are handled on the Looper of the thread that constructs the
 * manager. SYNC_GLU_CTRL, sent by onCommand on "init", starts the chain.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.logging.Logger;

/**
 * 同步消息处理
 *
 */
class SyncHandler extends Handler {
	final SyncManager manager;

	SyncHandler(SyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		// Each callback sends the next code when done: glucose control, then blood pressure,
		// exercises, recipes, then the user's glucose, exercise, diet, recipe and medicine records.
		switch (message.what) {
			case SyncManager.SYNC_GLU_CTRL://同步血糖控制建议
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_GLU_CTRL_SUGGESTION");
				manager.syncGluCtrl();
				break;
			case SyncManager.SYNC_BP_CTRL://同步血压控制建议
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_BP_CTRL_SUGGESTION");
				manager.syncBpCtrl();
				break;
			case SyncManager.SYNC_RECOMM_EXERCISES://同步推荐的运动项目
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_RECOMM_EXERCISES");
				manager.syncRecommExercises();
				break;
			case SyncManager.SYNC_RECOMM_RECIPES://同步推荐的食谱
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_RECOMMD_RECIPES");
				manager.syncRecommRecipes();
				break;
			case SyncManager.SYNC_GLUCOSE_DIARY://同步血糖数据
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_GLUCOSE_DIARY");
				manager.syncGlucoseDiary();
				break;
			case SyncManager.SYNC_EXERCISE_LOGS://同步运动数据
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_EXERCISE_LOGS");
				manager.syncExerciseLogs();
				break;
			case SyncManager.SYNC_DIET_HISTORY://同步饮食日记数据
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_DIET_HISTORY");
				manager.syncDietHistory();
				break;
			case SyncManager.SYNC_USER_RECIPES://同步个人食谱数据
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_USER_RECIPES");
				manager.syncUserRecipes();
				break;
			// No callback posts a code after this one, so the chain stops once medicines are
			// stored.
			case SyncManager.SYNC_USER_MEDICINES://同步个人用药数据
				Logger.d(manager.tag, "MSG_SYNC_DNLOAD_USER_MEDICINES");
				manager.syncUserMedicines();
				break;
			// Codes outside 1 to 9 are ignored.
			default:
				break;
		}
	}
}
