package com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A list of records the server keeps (diets, own recipes, medicines), one JSON object each.
 */
public class ListResponse {
	public JSONArray items;

	public void parse(String json) throws JSONException {
		items = new JSONArray(json);
	}
}
