/*
 * Gson TypeToken subclass that captures the generic type List<ConsultInfo>, so getType() gives
 * Gson the element type that erasure would otherwise drop.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.ConsultInfo;

import java.util.List;

class ConsultInfoListType extends TypeToken<List<ConsultInfo>> {
	final DoctorServiceTasks.FetchHospitalInfoTask owner;

	ConsultInfoListType(DoctorServiceTasks.FetchHospitalInfoTask task) {
		owner = task;
	}
}
