/*
 * Stores the recommended recipes and keeps the is_recomm_recipes_ready setting in step with the
 * file on disk. Unlike the other suggestion callbacks, an empty array or empty response deletes
 * recomm_recipes.json, so SyncManager asks from its fixed start time on the next run. The
 * readiness flag is then derived from re-reading the file rather than from the response.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推荐食谱数据--回调
 *
 */
class RecommRecipesCallback extends ResultCallback<String> {
    final SyncManager manager;

    RecommRecipesCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, String data) {
        Long timestamp = SuggestionParser.parseTimestamp(data);
		String recipes_update_time = null;
		if (timestamp != null) {
			Date date = new Date(timestamp);
			recipes_update_time = DateFormats.dateTimeFormat.format(date);
			AppConfig.getInstance().saveDiabetesConfig(manager.context, "last_update_time_recipes", recipes_update_time);
		}
		File recipesFile = new File(manager.dataDir, "recomm_recipes.json");
		boolean is_recomm_recipes_ready = false;//是否有推荐食谱
		if (data != null && !"".equals(data)) {
			try {
				// Text that is not a JSON array throws here and skips both writing and deleting,
				// keeping whatever file was there.
				JSONArray recommRecipes = new JSONArray(data);
				if (recommRecipes.length() > 0) {//取到有效数据后
					if(recipesFile.exists()){//文件存在则写，不存在则创建再写
						FileUtils.writeString(recipesFile.getPath(), data);
					}else{
						recipesFile.createNewFile();
						FileUtils.writeString(recipesFile.getPath(), data);
					}
				} else {//本次取到的是空值
					if (recipesFile.exists()) {//将存储在本地的json文件删掉
						recipesFile.delete();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {//联网请求到的数据为空，删掉本地的推荐食谱数据
			if (recipesFile.exists()) {
				recipesFile.delete();
			}
		}
		//读取本地的json文件，检测推荐食谱是否准备完毕
		if (recipesFile.exists()) {
			// True only when the file parses to a non-empty array; if reading or parsing fails,
			// the stored flag keeps its previous value.
			try {
				String dataRecords = FileUtils.readText(recipesFile.getAbsolutePath(), "UTF-8");
				JSONArray dataArray = new JSONArray(dataRecords);
				if (dataArray.length() > 0) {
					is_recomm_recipes_ready = true;
                    Logger.d(manager.tag, "readFromFile :: " + dataRecords);
					AppConfig.getInstance().saveDiabetesConfig(manager.context, "is_recomm_recipes_ready", Boolean.toString(is_recomm_recipes_ready));
				}else{
					AppConfig.getInstance().saveDiabetesConfig(manager.context, "is_recomm_recipes_ready", Boolean.toString(is_recomm_recipes_ready));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {//本地没有存过数据，将状态置为false
			AppConfig.getInstance().saveDiabetesConfig(manager.context, "is_recomm_recipes_ready", Boolean.toString(false));
		}
		// Then the user's own records, whatever happened above.
		manager.handler.obtainMessage(SyncManager.SYNC_GLUCOSE_DIARY).sendToTarget();
	}
}
