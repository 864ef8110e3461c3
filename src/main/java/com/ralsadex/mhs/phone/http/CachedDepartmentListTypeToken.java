package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;

import java.util.List;

/**
 * The CachedDepartmentListTypeToken is to solve Gson generics problem when deal with List type.
 */
class CachedDepartmentListTypeToken extends TypeToken<List<CompanyBean>> {
}
