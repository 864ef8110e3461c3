/*
 * Subclasses Gson's TypeToken so that getType() returns the full List<HospitalInfo> type for
 * parsing a JSON array. The given FetchCityHospitalsTask is kept in a final field.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.HospitalInfo;

import java.util.List;

class DoctorListTypeToken extends TypeToken<List<HospitalInfo>> {
	final DoctorServiceTasks.FetchCityHospitalsTask callback;
	DoctorListTypeToken(DoctorServiceTasks.FetchCityHospitalsTask worker) {
		super();
		this.callback = worker;
	}
}
