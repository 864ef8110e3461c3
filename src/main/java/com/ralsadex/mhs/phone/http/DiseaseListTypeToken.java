package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;

import java.util.List;

/**
 * The DiseaseListTypeToken is to solve Gson generics problem when deal with List type.
 */
class DiseaseListTypeToken extends TypeToken<List<DoctorProfile>> {
}
