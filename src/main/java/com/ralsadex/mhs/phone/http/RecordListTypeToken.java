package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorSchedule;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<DoctorSchedule> available at runtime for Gson.
 */
class RecordListTypeToken extends TypeToken<List<DoctorSchedule>> {
	/**
	 * Keeps a reference to the task that built this token.
	 */
	final DoctorApi.DoctorScheduleOnDayTask callback;
	RecordListTypeToken(DoctorApi.DoctorScheduleOnDayTask worker) {
		super();
		this.callback = worker;
	}
}
