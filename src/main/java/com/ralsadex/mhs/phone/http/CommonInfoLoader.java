/*
 * Runs on the shared executor, POSTs form parameters to a URL and reports the parsed reply to its
 * Handler as one Message. The message starts as code 200 with haseMore false. Variables becomes
 * the common info, Message.messageval becomes the result, and the data array becomes message.obj.
 * An IO failure gives 408 and a JSON failure gives 500. The message is sent on every path, so the
 * callback runs once per call.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralsadex.mhs.android.logging.MessageHelper;

class CommonInfoLoader implements Runnable {
	private final Handler handler;
	private final HashMap params;
	private final String url;

	CommonInfoLoader(Handler handler, String url,
			HashMap params) {
		this.handler = handler;
		this.url = url;
		this.params = params;
	}

	public void run() {
		Message message = this.handler.obtainMessage(200);
		message.getData().putBoolean("haseMore", false);
		try {
			String response = HttpUtil.postForString(this.url, this.params);
			if (response != null) {
				String cleaned = response.replaceAll("\\x0a|\\x0d", "");
				JSONObject jsonObject = new JSONObject(cleaned);
				if (jsonObject != null) {
					// The "Variables" block is passed on as the common info
					String variables = jsonObject.getString("Variables");
					// getString throws when Variables is absent, so such a reply ends as code 500
					// and skips the Message and data steps.
					if (variables != null) {
						message.getData().putString("CommonInfo", variables);
					}
					if (jsonObject.has("Message")) {
						JSONObject messageObject = new JSONObject(
								jsonObject.getString("Message"));
						message.getData().putString("result",
								messageObject.getString("messageval"));
						MessageHelper.show(messageObject
								.getString("messagestr"));
					}
					if (jsonObject.has("data")) {
						JSONArray array = jsonObject.getJSONArray("data");
						message.obj = array.toString();
					}
				}
			}
		} catch (IOException e) {
			message.what = 408;
			e.printStackTrace();
		} catch (JSONException e) {
			message.what = 500;
			e.printStackTrace();
		}
		this.handler.sendMessage(message);
	}
}
