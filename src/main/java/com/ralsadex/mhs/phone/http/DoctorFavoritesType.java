/*
 * Gson TypeToken for List<DoctorProfile>. DoctorFavoritesWorker builds one, takes getType() and
 * passes it to Gson.fromJson to parse the favorites body.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;

import java.util.List;

class DoctorFavoritesType extends TypeToken<List<DoctorProfile>> {
    final FavoriteWorkers.DoctorFavoritesWorker owner;

    DoctorFavoritesType(FavoriteWorkers.DoctorFavoritesWorker doctorFavoritesWorker) {
        owner = doctorFavoritesWorker;
    }
}
