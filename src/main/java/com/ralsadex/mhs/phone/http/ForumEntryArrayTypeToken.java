/*
 * Type token carrying ArrayList<FavoriteThread> for Gson parsing; the subclass is what preserves
 * the generic argument, and the field only holds the MyFavoriteThreadsWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.FavoriteThread;

import java.util.ArrayList;

class ForumEntryArrayTypeToken extends TypeToken<ArrayList<FavoriteThread>> {
    final ForumApi.MyFavoriteThreadsWorker worker;

    ForumEntryArrayTypeToken(final ForumApi.MyFavoriteThreadsWorker worker) {
        super();
        this.worker = worker;
    }
}
