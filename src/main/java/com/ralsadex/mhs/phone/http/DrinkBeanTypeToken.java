/*
 * Gson type token that resolves to ZoneCure; the constructor does nothing but store the
 * ZoneCureByIdWorker passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCure;

class DrinkBeanTypeToken extends TypeToken<ZoneCure> {
    final ForumApi.ZoneCureByIdWorker worker;

    DrinkBeanTypeToken(final ForumApi.ZoneCureByIdWorker worker) {
        super();
        this.worker = worker;
    }
}
