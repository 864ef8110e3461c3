/*
 * Gson TypeToken for List<NewsFavoritesBean>. NewsFavoritesWorker passes its getType() to
 * Gson.fromJson to parse the news favorites body.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.news.NewsFavoritesBean;

import java.util.List;

class NewsFavoritesType extends TypeToken<List<NewsFavoritesBean>> {
    final FavoriteWorkers.NewsFavoritesWorker owner;

    NewsFavoritesType(FavoriteWorkers.NewsFavoritesWorker newsFavoritesWorker) {
        owner = newsFavoritesWorker;
    }
}
