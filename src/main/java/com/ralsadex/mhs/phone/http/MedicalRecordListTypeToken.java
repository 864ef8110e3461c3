package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.register.RegisterSlot;

import java.util.List;

/**
 * Lets Gson build List<RegisterSlot> for FetchRecordListWorker.
 */
class MedicalRecordListTypeToken extends TypeToken<List<RegisterSlot>> {
	/**
	 * Keeps the requesting worker reachable for the token's lifetime.
	 */
	final ClinicServiceWorkers.FetchRecordListWorker worker;
	MedicalRecordListTypeToken(ClinicServiceWorkers.FetchRecordListWorker worker) {
		super();
		this.worker = worker;
	}
}
