/*
 * Type token that gives Gson List<RecommendDrug>. RecommendDrugWorker builds one with itself as
 * the argument and passes getType() to fromJson to parse the drug list.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.healthapps.RecommendDrug;

import java.util.List;

class RecommendDrugTypeToken extends TypeToken<List<RecommendDrug>> {
    final HealthToolsWorkers.RecommendDrugWorker worker;

    RecommendDrugTypeToken(final HealthToolsWorkers.RecommendDrugWorker worker) {
        super();
        this.worker = worker;
    }
}
