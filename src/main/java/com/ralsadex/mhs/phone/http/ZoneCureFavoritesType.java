/*
 * Gson TypeToken for List<ZoneCure>. ZoneCureFavoritesWorker passes its getType() to Gson.fromJson
 * to parse the zone-cure favorites body.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCure;

import java.util.List;

class ZoneCureFavoritesType extends TypeToken<List<ZoneCure>> {
    final FavoriteWorkers.ZoneCureFavoritesWorker owner;

    ZoneCureFavoritesType(FavoriteWorkers.ZoneCureFavoritesWorker zoneCureFavoritesWorker) {
        owner = zoneCureFavoritesWorker;
    }
}
