/*
 * Gson type token for List<ZoneCure>, so a JSON array can be read back as typed ZoneCure elements;
 * the constructor keeps the ZoneCureListByPlateWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCure;

import java.util.List;

class ForumBeanListTypeToken extends TypeToken<List<ZoneCure>> {
    final ForumApi.ZoneCureListByPlateWorker worker;

    ForumBeanListTypeToken(final ForumApi.ZoneCureListByPlateWorker worker) {
        super();
        this.worker = worker;
    }
}
