/*
 * Subclasses Gson's TypeToken to capture List<FeedbackReply> for ReceiveWorker's fromJson call;
 * the stored worker plays no part in the resulting type.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.feedback.FeedbackReply;

import java.util.List;

class ReplyListTypeToken extends TypeToken<List<FeedbackReply>> {
	final FeedbackService.ReceiveWorker worker;

	ReplyListTypeToken(FeedbackService.ReceiveWorker receiveWorker) {
		this.worker = receiveWorker;
	}
}
