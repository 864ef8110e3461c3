/*
 * Gson type token for List<ZoneCureEvaluation>: subclassing TypeToken keeps the element type past
 * erasure, and the constructor only records the given worker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCureEvaluation;

import java.util.List;

class DrinkBeanListTypeToken extends TypeToken<List<ZoneCureEvaluation>> {
    final ForumApi.ZoneCureEvaluationInfoWorker worker;

    DrinkBeanListTypeToken(final ForumApi.ZoneCureEvaluationInfoWorker worker) {
        super();
        this.worker = worker;
    }
}
