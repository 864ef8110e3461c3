/*
 * Gson TypeToken subclass that captures List<Department>, so getType() keeps the element type for
 * parsing a JSON array into departments.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.Department;

import java.util.List;

class DepartmentListType extends TypeToken<List<Department>> {
	final DoctorServiceTasks.FetchCategoryDeptsTask owner;

	DepartmentListType(DoctorServiceTasks.FetchCategoryDeptsTask task) {
		owner = task;
	}
}
