/*
 * Gson TypeToken for List<CompanyBean>. DrugFavoritesWorker passes its getType() to Gson.fromJson
 * to turn the drug favorites body into beans.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;

import java.util.List;

class DrugFavoritesType extends TypeToken<List<CompanyBean>> {
    final FavoriteWorkers.DrugFavoritesWorker owner;

    DrugFavoritesType(FavoriteWorkers.DrugFavoritesWorker drugFavoritesWorker) {
        owner = drugFavoritesWorker;
    }
}
