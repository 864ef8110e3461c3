package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;

import java.util.List;

/**
 * The CachedDiseaseListTypeToken is to solve Gson generics problem when deal with List type.
 */
class CachedDiseaseListTypeToken extends TypeToken<List<CompanyBean>> {
}
