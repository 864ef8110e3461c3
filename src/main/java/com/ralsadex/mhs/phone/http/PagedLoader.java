/*
 * Backs ForumDataLoader.loadPageAsync by fetching one page with GET and reporting it to
 * ResultHandler as a single Message. The page URL is the base URL plus pagesize and pageno. The
 * message defaults to code 200 with haseMore false, and haseMore becomes true only when the data
 * array has exactly pageSize entries. The message is sent on every path, so the callback runs once
 * per call.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralsadex.mhs.android.logging.Logger;

class PagedLoader implements Runnable {
	private final Handler handler;
	private final int pageNo;
	private final int pageSize;
	private final String url;

	PagedLoader(Handler handler, String url, int pageSize,
			int pageNo) {
		this.handler = handler;
		this.url = url;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	public void run() {
		Message message = this.handler.obtainMessage(200);
		message.getData().putBoolean("haseMore", false);
		StringBuilder stringBuilder = new StringBuilder().append(this.url)
				.append("&").append("pagesize").append("=").append(pageSize)
				.append("&").append("pageno").append("=").append(pageNo);
		String pageUrl = stringBuilder.toString();
		Logger.debug("RemoteDataLoader", pageUrl);
		try {
			// An interrupt during this wait skips the fetch but still sends the default 200
			// message with no data.
			Thread.sleep(1000L);
			String result = HttpUtil.fetchString(pageUrl);
			if (result != null) {
				Logger.debug("RemoteDataLoader", result);
				String cleaned = result.replaceAll("\\x0a|\\x0d", "");
				JSONObject jsonObject = new JSONObject(cleaned);
				if ((jsonObject != null) && (jsonObject.has("code"))) {
					// code and count are read with getString and then parsed, so both plain
					// numbers and quoted values such as "200" are accepted.
					message.what = Integer.valueOf(jsonObject.getString(
							"code")).intValue();
					if (jsonObject.has("data")) {
						JSONArray array = jsonObject.getJSONArray("data");
						message.obj = array.toString();
						if (pageSize == array.length()) {
							message.getData().putBoolean("haseMore", true);
						}
					}
					if (jsonObject.has("count")) {
						message.getData().putLong("count",
								Long.valueOf(jsonObject.getString("count")).longValue());
					}

					if (jsonObject.has("result")) {
						message.getData().putString("result",
								jsonObject.getString("result"));
					}
				}
			}

		} catch (IOException e) {
			message.what = 408;
			e.printStackTrace();
		} catch (JSONException e) {
			message.what = 500;
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);

	}

}
