/*
 * Captures the same ArrayList<ForumThread> as ForumBeanArrayTypeToken and is also tied to a
 * ThreadListByTypeWorker, so getType() on either yields an equal Type.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ForumThread;

import java.util.ArrayList;

class ForumBeanArrayTypeToken2 extends TypeToken<ArrayList<ForumThread>> {
    final ForumApi.ThreadListByTypeWorker worker;

    ForumBeanArrayTypeToken2(final ForumApi.ThreadListByTypeWorker worker) {
        super();
        this.worker = worker;
    }
}
