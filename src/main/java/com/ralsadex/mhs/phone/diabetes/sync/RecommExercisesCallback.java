/*
 * Saves the recommended exercises downloaded by SyncManager.syncRecommExercises. The parsed server
 * timestamp is kept as last_update_time_exercise, a non-empty array overwrites
 * recomm_exercises.json, and the recipes step follows.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推荐运动项目--回调
 *
 */
class RecommExercisesCallback extends ResultCallback<String> {
    final SyncManager manager;

    RecommExercisesCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, String data) {
        // parseTimestamp gets the raw text before any null or empty check; only a non-null result
        // updates the stored time.
        Long timestamp = SuggestionParser.parseTimestamp(data);
		String exercises_update_time = null;
		if (timestamp != null) {
			Date date = new Date(timestamp);
			exercises_update_time = DateFormats.dateTimeFormat.format(date);
			AppConfig.getInstance().saveDiabetesConfig(manager.context, "last_update_time_exercise", exercises_update_time);
		}
		File exercisesFile = new File(manager.dataDir, "recomm_exercises.json");
		if (data != null && !"".equals(data)) {
			try {
				JSONArray recommExercises = new JSONArray(data);
				// Unlike the recipes callback, an empty array here leaves the old file and its
				// stored time in use.
				if (recommExercises.length() > 0) {//取到有效数据后
					if (exercisesFile.exists()) {//文件存在
						FileUtils.writeString(exercisesFile.getPath(), data);
					} else {//不存在，创建写入
						exercisesFile.createNewFile();
						FileUtils.writeString(exercisesFile.getPath(), data);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Queued unconditionally, so errors above are printed and skipped rather than ending the
		// sync.
		manager.handler.obtainMessage(SyncManager.SYNC_RECOMM_RECIPES).sendToTarget();
	}
}
