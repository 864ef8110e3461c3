/*
 * result is a plain int, so it reads 0 until something sets it.
 */
package com.ralsadex.mhs.phone.http.bean.feedback;

import java.io.Serializable;

/**
 * The reply to a sent feedback; result 0 means it was taken.
 */
public class FeedbackSendResp implements Serializable {
	public int result;
}
