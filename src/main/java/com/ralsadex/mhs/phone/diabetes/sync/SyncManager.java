/*
 * Downloads a user's diabetes data from the server into local files, settings and tables. On the
 * command "init" it posts SYNC_GLU_CTRL to its SyncHandler, which calls the sync methods here.
 * Each method passes a result callback to DiabetesDataService, and that callback stores the data
 * and posts the next code. The four suggestion steps send the last update time kept by earlier
 * runs; the five record steps rely on their callbacks skipping server ids already stored.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import android.os.Handler;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.service.BaseService;

import java.io.File;

/**
 * 同步方法管理类
 *
 */
public class SyncManager extends BaseService {

	/**
	 * 同步血糖控制建议
	 */
	public static final int SYNC_GLU_CTRL = 1;
	/**
	 * 同步血压控制建议
	 */
	public static final int SYNC_BP_CTRL = 2;
	/**
	 * 同步推荐运动
	 */
	public static final int SYNC_RECOMM_EXERCISES = 3;
	/**
	 * 同步推荐食谱
	 */
	public static final int SYNC_RECOMM_RECIPES = 4;
	/**
	 * 同步血糖数据
	 */
	public static final int SYNC_GLUCOSE_DIARY = 5;
	/**
	 * 同步运动数据
	 */
	public static final int SYNC_EXERCISE_LOGS = 6;
	/**
	 * 同步饮食数据
	 */
	public static final int SYNC_DIET_HISTORY = 7;
	/**
	 * 同步个人食谱数据
	 */
	public static final int SYNC_USER_RECIPES = 8;
	/**
	 * 同步个人用药数据
	 */
	public static final int SYNC_USER_MEDICINES = 9;
	/**
	 * Per-user folder under the storage root holding the suggestion JSON files the callbacks
	 * write.
	 */
	File dataDir = null;
	/**
	 * Created with the manager, so it handles messages on the Looper of the constructing thread,
	 * which must have one.
	 */
	Handler handler = new SyncHandler(this);
    private DiabetesDataService apiClient = null;
	private int retryCount = 0;
	private int errorCount = 0;

	public SyncManager() {
        tag = SyncManager.class.getSimpleName();
		apiClient = new DiabetesDataService();
		// Example: user id 42 gives <root>/MHSPhone/diabetes/42; the folder is fixed when the
		// manager is built.
		dataDir = new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(context).getUserId());
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
	}

	@Override
	protected void onCommand(Object... objects) {
		if (objects != null) {
			// Only the first argument is checked, ignoring case; any other command does nothing.
			if ("init".equalsIgnoreCase(String.valueOf(objects[0]))) {
				handler.obtainMessage(SYNC_GLU_CTRL).sendToTarget();
			}
		}
	}

	/**
	 * The time an earlier sync stored, or the fixed start time (asking for everything) when none
	 * is stored or this user's folder lacks the file: the times are kept for the whole app.
	 */
	private String lastUpdateTime(String key, String fileName) {
		String start = "2014-01-01 00:00:00";
		// Example: with the key stored but glu_ctrl_suggestion.json deleted, the request asks from
		// 2014-01-01 00:00:00 again.
		return new File(dataDir, fileName).exists() ? AppConfig.getInstance().getDiabetesConfig(context, key, start) : start;
	}

	public void syncGluCtrl() {
		// Each suggestion request sends the app language along with the token, patient id and
		// start time.
		String lang = AppModeManager.getInstance(context).getLanguage();
		String lastUpdateTime = lastUpdateTime("last_update_time_glu_ctrl", "glu_ctrl_suggestion.json");
		apiClient.requestGluSuggestion(accessToken, patientId, lastUpdateTime, lang, new GluCtrlCallback(this));
	}

	public void syncBpCtrl() {
		String lang = AppModeManager.getInstance(context).getLanguage();
		String lastUpdateTime = lastUpdateTime("last_update_time_bp_ctrl", "bp_ctrl_suggestion.json");
		apiClient.requestBpSuggestion(accessToken, patientId, lastUpdateTime, lang, new BpCtrlCallback(this));
	}

	public void syncRecommExercises() {
		String lang = AppModeManager.getInstance(context).getLanguage();
		String lastUpdateTime = lastUpdateTime("last_update_time_exercise", "recomm_exercises.json");
		apiClient.requestRecommExercises(accessToken, patientId, lastUpdateTime, lang, new RecommExercisesCallback(this));
	}

	public void syncRecommRecipes() {
		String lang = AppModeManager.getInstance(context).getLanguage();
		String lastUpdateTime = lastUpdateTime("last_update_time_recipes", "recomm_recipes.json");
		apiClient.requestRecipes(accessToken, patientId, lastUpdateTime, lang, new RecommRecipesCallback(this));
	}

	public void syncGlucoseDiary() {
		// These record requests carry null instead of a stored time; duplicates are dropped by
		// server id in the callbacks.
		apiClient.requestGlucoseData(accessToken, patientId, null, new GlucoseDiaryCallback(this));
	}

	public void syncExerciseLogs() {
		apiClient.requestExerciseData(accessToken, patientId, null, new ExerciseLogsCallback(this));
	}

	public void syncDietHistory() {
		apiClient.requestDietHistory(accessToken, patientId, null, new DietHistoryCallback(this));
	}

	public void syncUserRecipes() {
		apiClient.requestUserRecipes(accessToken, patientId, null, new UserRecipesCallback(this));
	}

	public void syncUserMedicines() {
		apiClient.requestUserMedicines(accessToken, patientId, null, new UserMedicinesCallback(this));
	}
}
