/*
 * Holds two ServiceWorker jobs for the feedback API. ReceiveWorker fetches replies after a given
 * reply id. SendWorker posts a new feedback entry, as a multipart request when files are attached.
 * Each reads its inputs from the results array and hands slot 0 back unchanged in every
 * ServiceResult. Both map outcomes the same way: 200 on success, 201 when there is no response or
 * the server did not report success, and 404 when an exception is thrown.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.phone.http.bean.feedback.FeedbackBean;
import com.ralsadex.mhs.phone.http.bean.feedback.FeedbackReply;
import com.ralsadex.mhs.phone.http.bean.feedback.FeedbackSendResp;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FeedbackService {
	private static final String TAG = "FeedbackServiceWorker";

	private static String REPLY_URL = "http://api.health.example:80/1/customers/replys";
	private static String FEEDBACK_URL = "http://api.health.example:80/1/customers/feedbacks";

	public static class ReceiveWorker extends ServiceWorker {

		private String className = getClass().getName();

		public ReceiveWorker(Object... dependencies) {
			super(dependencies);
		}

		@Override
		public Runnable doWork(Object[] results) {
			Logger.info(TAG, "ReceiveWorker runner()");
			try {
				// results[1] must be the access token and results[2] the last reply id; a value of
				// another type throws ClassCastException, which the catch turns into 404.
				String accessToken = (String) results[1];
				String lastReplyId = (String) results[2];
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				params.put("id", lastReplyId);
				Logger.info(TAG, "lastReplyId=" + lastReplyId);
				DeviceInfo.Response resp = DeviceInfo.request(REPLY_URL, params);
				if (resp != null) {
					if (resp.status == 200) {
						String respStr = new String(resp.body);
						Logger.info(TAG, "respStr=" + respStr);
						List<FeedbackReply> replies = null;
						Gson gson = new Gson();
						// The TypeToken subclass carries List<FeedbackReply> at runtime, so Gson
						// builds FeedbackReply elements rather than generic maps.
						replies = gson.fromJson(respStr,
								new ReplyListTypeToken(this).getType());
						return new ServiceWorker.ServiceResult(
								FeedbackService2.FeedbackListListener.class,
								results[0], 200, replies);
					} else {
						Logger.error(TAG, "mCode=" + resp.status);
						Logger.error(TAG, "mData=" + new String(resp.body));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new ServiceWorker.ServiceResult(
						FeedbackService2.FeedbackListListener.class, results[0],
						404, null);
			}

			// Reached when resp is null or its status is not 200; the reply list is null here.
			return new ServiceWorker.ServiceResult(
					FeedbackService2.FeedbackListListener.class, results[0],
					201, null);
		}

	}

	public static class SendWorker extends ServiceWorker {

		private String className = getClass().getName();

		public SendWorker(Object... dependencies) {
			super(dependencies);
		}

		@Override
		public Runnable doWork(Object[] results) {
			Logger.info(TAG, "SendWorker runner()");
			FeedbackBean msg = null;
			try {
				// results[1] must be a FeedbackBean, and a null bean ends early with 201 before
				// any request is made.
				msg = (FeedbackBean) results[1];
				if (msg == null) {
					return new ServiceWorker.ServiceResult(
							FeedbackService2.FeedbackIdListener.class,
							results[0], 201);
				}

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("type", msg.type);
				params.put("name", msg.name);
				params.put("mobile", msg.mobile);
				params.put("email", msg.email);
				params.put("ip", msg.ip);
				params.put("deviceIdentify", msg.deviceIdentify);
				params.put("description", msg.description);
				Logger.info(TAG, "msg=" + msg);
				DeviceInfo.Response resp = null;
				String url = FEEDBACK_URL;
				if (!TextUtils.isEmpty(msg.accessToken)) {
					url += "?" + "access_token" + "=" + msg.accessToken;
				}
				if (msg.files != null && msg.files.size() > 0) {
					String[] fileKeys = new String[msg.files.size()];
					File[] files = new File[msg.files.size()];
					// Every file goes under the same part name, so two paths give keys
					// {"files","files"} with the matching File objects in the same order.
					for (int i = 0; i < msg.files.size(); i++) {
						fileKeys[i] = "files";
						files[i] = new File(msg.files.get(i));
					}

					resp = DeviceInfo.requestWithFiles(url, params, fileKeys, files);
				} else {
					resp = DeviceInfo.request(url, params);
				}
				if (resp != null) {
					if (resp.status == 200) {
						String respStr = new String(resp.body);
						Logger.info(TAG, "respStr=" + respStr);
						FeedbackSendResp sendResp = null;
						Gson gson = new Gson();
						sendResp = gson.fromJson(respStr,
								FeedbackSendResp.class);
						Logger.info(TAG, "sendResp=" + sendResp
								+ ", sendResp.result=" + sendResp.result);
						// Only a parsed reply whose result is 0 counts as success; any other value
						// falls through to the 201 return.
						if (sendResp != null && sendResp.result == 0) {
							return new ServiceWorker.ServiceResult(
									FeedbackService2.FeedbackIdListener.class,
									results[0], 200, msg.msgId);
						} else {
							Logger.info(TAG, "sendResp=" + sendResp);
						}
					} else {
						Logger.error(TAG, "mCode=" + resp.status);
						Logger.error(TAG, "mData=" + new String(resp.body));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new ServiceWorker.ServiceResult(
						FeedbackService2.FeedbackIdListener.class, results[0],
						404, msg.msgId);
			}

			// A non-200 status, no response or a non-zero result all end here as 201, still
			// carrying msgId.
			return new ServiceWorker.ServiceResult(
					FeedbackService2.FeedbackIdListener.class, results[0],
					201, msg.msgId);
		}

	}
}
