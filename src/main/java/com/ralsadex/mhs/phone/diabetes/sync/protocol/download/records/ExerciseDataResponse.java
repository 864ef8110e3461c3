/*
 * Turns the server's exercise array into ExerciseDiary beans and collects them in logs. Each bean
 * carries the server id and is marked synced.
 */
package com.ralsadex.mhs.phone.diabetes.sync.protocol.download.records;

import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's exercise records as the server keeps them, under the names the upload sends.
 */
public class ExerciseDataResponse {
	public List<ExerciseDiary> logs = new ArrayList<ExerciseDiary>();

	public void parse(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			ExerciseDiary log = new ExerciseDiary();
			// A missing or non-integer id throws; entries parsed before it stay in logs.
			log.setServerId(o.getInt("id"));
			log.setIsSynced(1);
			// The server's exerciseType fills the local sport type. Missing numbers read as 0 and
			// a missing date as an empty string.
			log.setSportType(o.optInt("exerciseType"));
			log.setCalories(o.optInt("calories"));
			log.setDuration(o.optInt("duration"));
			log.setDate(o.optString("createDate"));
			log.setCreateTime(o.optLong("createTime"));
			logs.add(log);
		}
	}
}
