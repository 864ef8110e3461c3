/*
 * Turns the server's glucose array into GlucoseDiary beans in diaries. Each bean carries the
 * server id, is marked synced, and keeps the server's deleted flag.
 */
package com.ralsadex.mhs.phone.diabetes.sync.protocol.download.records;

import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's glucose records as the server keeps them, under the names the upload sends.
 */
public class GlucoseDataResponse {
	public List<GlucoseDiary> diaries = new ArrayList<GlucoseDiary>();

	public void parse(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			GlucoseDiary diary = new GlucoseDiary();
			// getInt throws on a missing id and ends parsing; beans added before it stay in
			// diaries.
			diary.setServerId(o.getInt("id"));
			diary.setIsSynced(1);
			// A missing glucose reads as NaN, and missing whole numbers read as 0.
			diary.setValue((float) o.optDouble("glucose"));
			diary.sources = o.optInt("sources");
			diary.setPmCondition(o.optString("pmCondition"));
			diary.setTestTiming(o.optInt("testTiming"));
			diary.setRemark(o.optString("remark"));
			diary.setDate(o.optString("createDate"));
			diary.setCreateTime(o.optLong("createTime"));
			// The flag is copied as given; this loop drops no row because of it.
			diary.deleted = o.optInt("deleted");
			diaries.add(diary);
		}
	}
}
