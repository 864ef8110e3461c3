/*
 * Queues feedback workers defined in FeedbackService through BaseService.submit. One worker is
 * built with a token and keyword and reports to a listener that receives FeedbackReply entries.
 * The other carries a FeedbackBean and reports to a listener that receives a Long id.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.http.bean.feedback.FeedbackBean;
import com.ralsadex.mhs.phone.http.bean.feedback.FeedbackReply;

import java.util.List;

public class FeedbackService2 extends BaseService {

	private static final String TAG = "FeedbackService";
	/**
	 * Stack frame index for the logged method name. FavoriteService uses 3 for the same log call.
	 */
	private static int stackDepth = 2;

	public interface FeedbackIdListener {
		void onResult(Integer code, Long msgId);
	}

	public interface FeedbackListListener {
		void onResult(Integer code, List<FeedbackReply> replies);
	}

	/**
	 * Result code constants with the same numbers FavoriteWorkers reports through HttpStatus, so
	 * an Integer code can be compared with them after unboxing.
	 */
	public static class FeedbackResultCode {
		public static final int CREATED = 201;
		public static final int NOT_FOUND = 404;
		public static final int OK = 200;
		public static final int SERVER_ERROR = 500;
	}

	public void submitFeedback(String accessToken, String keyWord,
			FeedbackListListener listener) {
		Logger.debug(
				TAG,
				Thread.currentThread().getStackTrace()[stackDepth]
						.getMethodName());
		// Listener first, then token and keyword, in the order FeedbackService.ReceiveWorker is
		// constructed with.
		FeedbackService.ReceiveWorker worker = new FeedbackService.ReceiveWorker(
				listener, accessToken, keyWord);
		submit(worker);
	}

	public void submitFeedbackItem(FeedbackBean feedbackBean,
			FeedbackIdListener listener) {
		Logger.debug(
				TAG,
				Thread.currentThread().getStackTrace()[stackDepth]
						.getMethodName());
		// SendWorker gets the listener first and the FeedbackBean second. No separate token is
		// passed here.
		FeedbackService.SendWorker worker = new FeedbackService.SendWorker(
				listener, feedbackBean);
		submit(worker);
	}
}
