/*
 * Resolves to ArrayList<ForumThread> for Gson, the same type that the ForumBeanArray tokens
 * capture, and keeps a reference to the ThreadsByKeyWorker it is given.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ForumThread;

import java.util.ArrayList;

class ForumEntryListTypeToken extends TypeToken<ArrayList<ForumThread>> {
    final ForumApi.ThreadsByKeyWorker worker;

    ForumEntryListTypeToken(final ForumApi.ThreadsByKeyWorker worker) {
        super();
        this.worker = worker;
    }
}
