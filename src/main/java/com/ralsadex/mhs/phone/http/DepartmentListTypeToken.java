package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;

import java.util.List;

/**
 * The DepartmentListTypeToken is to solve Gson generics problem when deal with List type.
 */
class DepartmentListTypeToken extends TypeToken<List<DoctorProfile>> {
}
