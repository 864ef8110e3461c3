/*
 * Gson type token for ArrayList<ForumPost>; subclassing TypeToken preserves the element type, and
 * the constructor stores the ThreadInfoWorker it receives.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ForumPost;

import java.util.ArrayList;

class ForumNestedListTypeToken extends TypeToken<ArrayList<ForumPost>> {
    final ForumApi.ThreadInfoWorker worker;

    ForumNestedListTypeToken(final ForumApi.ThreadInfoWorker worker) {
        super();
        this.worker = worker;
    }
}
