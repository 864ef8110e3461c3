/*
 * Gson TypeToken subclass that captures List<SubscriberInfo>, so getType() keeps the element type
 * when a JSON array is parsed.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.SubscriberInfo;

import java.util.List;

class SubscriberInfoListType extends TypeToken<List<SubscriberInfo>> {
	final DoctorServiceTasks.FetchRegistrationsTask owner;

	SubscriberInfoListType(DoctorServiceTasks.FetchRegistrationsTask task) {
		owner = task;
	}
}
