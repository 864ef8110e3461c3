/*
 * Turns the Message from PagedLoader into a LoadResult on this handler's Looper thread and passes
 * it to the callback. It reads code, haseMore, data, result and count, and absent Bundle values
 * come back as false, null or 0.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.http.bean.forum.LoadResult;

class ResultHandler extends Handler {
	private final ForumDataLoader.DataLoadCallback callback;

	ResultHandler(ForumDataLoader.DataLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message message) {
		LoadResult result = new LoadResult();
		result.setCode(message.what);
		result.setHasMore(message.getData().getBoolean("haseMore"));
		result.setData((String) message.obj);
		result.setResult(message.getData().getString(
				"result"));
		result.setCount(message.getData().getLong(
				"count"));
		Logger.debug("RemoteDataLoader", result.toString());
		this.callback.onResult(result);
	}
}
