/*
 * Turns each download request into a SyncRequests task object and hands it to the inherited
 * submit, so the answer comes later through the given ResultCallback. The suggestion,
 * exercise-recommendation and recipe methods pass four values: token, patient id, a date string
 * and a language. The record and list methods pass three, ending in a Date. Each callback's type
 * parameter matches the result type its task builds: a String for the first group and a parsed
 * response object for the second.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common.ListResponse;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.records.ExerciseDataResponse;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.records.GlucoseDataResponse;

import java.util.Date;

/**
 * Wraps each download request in a SyncRequests task and submits it to the BaseService. The
 * argument order here becomes the params indices that the task reads.
 */
public class DiabetesDataService extends BaseService
{
    /**
     * The task sends params[0] as the token, params[2] under the key updateTime and params[3] as
     * lang; patientId at index 1 is carried but not sent.
     */
    public void requestGluSuggestion( String accessToken, Integer patientId, String date, String lang, ResultCallback<String> callback )
    {
        CallbackService task = new SyncRequests.GluSuggestionTask(callback, accessToken, patientId, date, lang);
        super.submit( task );
    }
    public void requestBpSuggestion( String accessToken, Integer patientId, String date, String lang,ResultCallback<String> callback )
    {
        CallbackService task = new SyncRequests.BpSuggestionTask(callback, accessToken, patientId, date, lang);
        super.submit( task );
    }
    public void requestRecommExercises( String accessToken, Integer patientId, String date,String lang, ResultCallback<String> callback )
    {
        CallbackService task = new SyncRequests.RecommExercisesTask(callback, accessToken, patientId,date, lang);
        super.submit( task );
    }
    public void requestRecipes( String accessToken, Integer patientId, String updateTime, String lang, ResultCallback<String> callback )
    {
        CallbackService task = new SyncRequests.RecipesDataTask(callback, accessToken, patientId, updateTime, lang);
        super.submit( task );
    }
    
    /**
     * GlucoseDataTask sends the token and patientId as userId; it never reads the Date at index 2,
     * so updateTime does not change the request that goes out.
     */
    public void requestGlucoseData( String accessToken, Integer patientId, Date updateTime, ResultCallback<GlucoseDataResponse> callback )
    {
        CallbackService task = new SyncRequests.GlucoseDataTask(callback, accessToken, patientId, updateTime);
        super.submit( task );
    }
    public void requestExerciseData( String accessToken, Integer patientId, Date updateTime, ResultCallback<ExerciseDataResponse> callback )
    {
        CallbackService task = new SyncRequests.ExerciseDataTask(callback, accessToken, patientId, updateTime);
        super.submit( task );
    }
    public void requestDietHistory( String accessToken, Integer patientId, Date updateTime, ResultCallback<ListResponse> callback )
    {
        CallbackService task = new SyncRequests.DietHistoryTask(callback, accessToken, patientId, updateTime);
        super.submit( task );
    }
    /**
     * UserRecipesTask and UserMedicinesTask send only the token, so neither patientId nor
     * updateTime reaches their requests.
     */
    public void requestUserRecipes( String accessToken, Integer patientId, Date updateTime, ResultCallback<ListResponse> callback )
    {
        CallbackService task = new SyncRequests.UserRecipesTask(callback, accessToken, patientId, updateTime);
        super.submit( task );
    }
    public void requestUserMedicines( String accessToken, Integer patientId, Date updateTime, ResultCallback<ListResponse> callback )
    {
        CallbackService task = new SyncRequests.UserMedicinesTask(callback, accessToken, patientId, updateTime);
        super.submit( task );
    }
}
