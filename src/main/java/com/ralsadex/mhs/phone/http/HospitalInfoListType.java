/*
 * Gson TypeToken subclass that captures List<HospitalInfo>, so getType() keeps the element type
 * when a JSON array is parsed.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.HospitalInfo;

import java.util.List;

class HospitalInfoListType extends TypeToken<List<HospitalInfo>> {
	final DoctorServiceTasks.FetchHospitalListTask owner;

	HospitalInfoListType(DoctorServiceTasks.FetchHospitalListTask task) {
		owner = task;
	}
}
