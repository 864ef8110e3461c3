/*
 * Subclasses Gson's TypeToken so that getType() returns the full List<DoctorEvaluation> type for
 * Gson. The given FetchDoctorEvaluationsTask is kept in a final field.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.DoctorEvaluation;

import java.util.List;

class DoctorPlanListTypeToken extends TypeToken<List<DoctorEvaluation>> {
	final DoctorServiceTasks.FetchDoctorEvaluationsTask callback;
	DoctorPlanListTypeToken(DoctorServiceTasks.FetchDoctorEvaluationsTask worker) {
		super();
		this.callback = worker;
	}
}
