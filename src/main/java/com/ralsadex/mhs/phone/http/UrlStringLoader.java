/*
 * Backs ForumDataLoader.loadAsync by GETting a URL and turning the JSON reply into one Message for
 * LoadResultHandler. The message starts as code 200 with haseMore false. A null body or bad JSON
 * gives 500 and an IO failure gives 408. The message is sent on every path.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.logging.MessageHelper;

class UrlStringLoader implements Runnable {
	private final Handler handler;
	private final String url;

	UrlStringLoader(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	public void run() {
		Message msg = handler.obtainMessage(200);

		msg.getData().putBoolean("haseMore", false);
		Logger.debug("RemoteDataLoader", url);
		try {
			String content = HttpUtil.fetchString(url);
			if (content != null) {
				// Unlike the other loaders, this one parses the body without stripping line
				// breaks.
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject != null) {
					if (jsonObject.has("Variables")) {
						String variables = jsonObject.getString("Variables");
						JSONObject variablesObject = new JSONObject(variables);
						if (variablesObject != null) {
							// forumlist is preferred and list is the fallback, and both land under
							// the forumlist key, so {"Variables":{"list":[...]}} still fills the
							// forum list.
							if (variablesObject.has("forumlist")) {
								msg.getData().putString(
										"forumlist",
										variablesObject
												.getString("forumlist"));
							} else if (variablesObject.has("list")) {
								msg.getData().putString(
										"forumlist",
										variablesObject
												.getString("list"));;
							}
						}
					} else {
						// Without Variables, the whole reply is passed on as the data string; a
						// data array below replaces it.
						msg.obj = jsonObject.toString();
					}
					if (jsonObject.has("data")) {
						msg.obj = jsonObject.getJSONArray("data")
								.toString();
					}
					if (jsonObject.has("haseMore")) {
						msg.getData().putBoolean("haseMore",
								jsonObject.getBoolean("haseMore"));
					}
					if (jsonObject.has("count")) {
						msg.getData().putLong("count",
								jsonObject.getLong("count"));
					}

					// messageval becomes the result, and messagestr is passed to
					// MessageHelper.show from this worker thread.
					if (jsonObject.has("Message")) {
						String messageText = jsonObject.getString("Message");
						JSONObject messageJsonObject = new JSONObject(messageText);
						msg.getData().putString("result",
								messageJsonObject.getString("messageval"));
						String messageStr = messageJsonObject
								.getString("messagestr");
						MessageHelper.show(messageStr);
					}
				}
			} else {
				msg.what = 500;
			}
		} catch (IOException e) {
			msg.what = 408;
			e.printStackTrace();
		} catch (JSONException e) {
			msg.what = 500;
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}
}
