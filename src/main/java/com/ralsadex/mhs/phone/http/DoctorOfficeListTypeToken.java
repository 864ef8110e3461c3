/*
 * Subclasses Gson's TypeToken so that getType() returns the full List<DoctorProfile> type for
 * Gson. The given FetchDoctorListTask is kept in a final field.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;

import java.util.List;

class DoctorOfficeListTypeToken extends TypeToken<List<DoctorProfile>> {
	final DoctorServiceTasks.FetchDoctorListTask callback;
	DoctorOfficeListTypeToken(DoctorServiceTasks.FetchDoctorListTask worker) {
		super();
		this.callback = worker;
	}
}
