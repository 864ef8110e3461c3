/*
 * Holds only the patient's name, in subscriberName.
 */
package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;

/**
 * A patient record used for registrations.
 */
public class SubscriberInfo implements Serializable {
	public String subscriberName;
}
