/*
 * Gson TypeToken subclass that captures List<DeptGroup>, so getType() keeps the element type for
 * parsing a JSON array into groups.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.DeptGroup;

import java.util.List;

class DeptGroupListType extends TypeToken<List<DeptGroup>> {
	final DoctorServiceTasks.FetchDeptCategoriesTask owner;

	DeptGroupListType(DoctorServiceTasks.FetchDeptCategoriesTask task) {
		owner = task;
	}
}
