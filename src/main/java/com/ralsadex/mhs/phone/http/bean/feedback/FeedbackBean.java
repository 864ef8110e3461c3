/*
 * Collects the sender's contact details, device and access token together with the message text;
 * files lists paths, and msgId is a Long that may stay null.
 */
package com.ralsadex.mhs.phone.http.bean.feedback;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback message to send, with the paths of the files to attach.
 */
public class FeedbackBean implements Serializable {
	public String type;
	public String name;
	public String mobile;
	public String email;
	public String ip;
	public String deviceIdentify;
	public String description;
	public String accessToken;
	public List<String> files;
	public Long msgId;
}
