package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCure;

import java.util.List;

/**
 * The ScheduleListTypeToken is to solve Gson generics problem when deal with List type.
 */
class ScheduleListTypeToken extends TypeToken<List<ZoneCure>> {
}
