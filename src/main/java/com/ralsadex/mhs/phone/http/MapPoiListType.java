/*
 * Gson TypeToken subclass that captures List<MapPoi>, so getType() keeps the element type for
 * parsing a JSON array.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.MapPoi;

import java.util.List;

class MapPoiListType extends TypeToken<List<MapPoi>> {
	final DoctorServiceTasks.SearchDrugstoresTask owner;

	MapPoiListType(DoctorServiceTasks.SearchDrugstoresTask task) {
		owner = task;
	}
}
