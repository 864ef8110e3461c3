package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.ConsultInfo;

import java.util.List;

class ConsultInfoListType extends TypeToken<List<ConsultInfo>> {
	final HospitalWorkers.FetchHospitalInfoTask owner;

	ConsultInfoListType(HospitalWorkers.FetchHospitalInfoTask paramFetchHospitalInfoTask) {
		owner = paramFetchHospitalInfoTask;
	}
}
