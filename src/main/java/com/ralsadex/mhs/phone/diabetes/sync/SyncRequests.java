/*
 * Holds one task class per download; each doWork runs a request through DeviceInfo.request and
 * turns the outcome into a CallbackTask of a status and a result. A reply with status 200 gives
 * 200 with either the raw body text or a parsed response object. Any other reply that arrives
 * gives 201. Any exception along the way, such as a bad params cast or a parse error, gives 404.
 * The params array is the one DiabetesDataService builds: token at index 0 and patient id at 1,
 * then a date and, for the text tasks, a language.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common.ListResponse;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.records.ExerciseDataResponse;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.records.GlucoseDataResponse;

import org.apache.http.HttpStatus;

import java.util.HashMap;

public class SyncRequests
{
    private final static String TAG = SyncRequests.class.getSimpleName();
    
    private static final String BASE_URL         = "https://api.diabetes.example:443/1";
    
    /**
     * Every task's request map holds the token under this key.
     */
    private static final String ACCESS_TOKEN_KEY = "access_token";
    
    /**
     * Each endpoint string is BASE_URL plus a fixed path, joined once when the class loads.
     */
    private static String RECOMMEND_SPORTS_URL = BASE_URL + "/blood_sugar/recommend_sports";
    private static String BP_SUGGEST_URL = BASE_URL + "/blood_sugar/pressure/suggest";
    private static String GLU_SUGGEST_URL = BASE_URL + "/blood_sugar/suggest";
    private static String GLUCOSE_RECORDS_URL = BASE_URL + "/blood_sugar/records/info";
    private static String SPORTS_INFO_URL = BASE_URL + "/blood_sugar/sports/info";
    private static String DIETS_INFO_URL = BASE_URL + "/blood_sugar/diets/info";
    private static String RECIPES_URL = BASE_URL + "/blood_sugar/recipes";
    private static String USER_RECIPES_URL = BASE_URL + "/blood_sugar/user_recipes/info";
    private static String USER_DRUG_URL = BASE_URL + "/blood_sugar/user_drug/info";
    /**
     * 下载血压推荐方案的任务
     */
    public static class BpSuggestionTask extends CallbackService
    {
        public BpSuggestionTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            // status is set on every return path; result starts as an empty string, so the 404 and
            // 201 replies carry "" rather than null.
            int status;
            String result = "";
            
            try
            {
                Logger.d( TAG, "downloadBpCtrlSuggestionUrl="+BP_SUGGEST_URL );
                
                HashMap<String, String> sendData = new HashMap<String, String>();
                // The casts assume DiabetesDataService's order: token at index 0, date string at
                // 2, language at 3. A value of another type throws ClassCastException and a
                // shorter array throws on indexing, both of which the catch turns into 404.
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                sendData.put("updateTime",(String)params[2]);
                sendData.put("lang",(String)params[3]);
                
                // Only the key names are logged, so the token value does not appear in this line.
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                
                // doWork waits here for a Response object before it can choose a status.
                final DeviceInfo.Response response = DeviceInfo.request( BP_SUGGEST_URL, sendData );
                // This line runs before the null check, so a null response throws here and ends up
                // as 404 instead of reaching the check.
                Logger.d("respone---->",response.toString());
                // Only status 200 counts as success; any other status skips this block and reaches
                // the 201 return below.
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    result = new String(response.body);
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                // Any Exception, whether from a cast, the network call or the logging line, lands
                // here and is reported as 404 with an empty result.
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            // Reached only when a response arrived with a status other than 200; 201 marks that
            // case, with an empty result.
            status = HttpStatus.SC_CREATED;
            return new CallbackTask(status, result);
        }
    }
    
    /**
     * 下载血糖推荐方案的任务
     */
    public static class GluSuggestionTask extends CallbackService
    {
        public GluSuggestionTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            // Mirrors BpSuggestionTask except for the URL: same params layout, and the same
            // empty-string result on 404 and 201.
            String result = "";
            int status;
            
            try
            {
                Logger.d( TAG, "downloadGluCtrlSuggestionUrl="+GLU_SUGGEST_URL );
                
                HashMap<String, String> sendData = new HashMap<String, String>();
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                sendData.put("updateTime",(String)params[2]);
                sendData.put("lang",(String)params[3]);
                
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                
                final DeviceInfo.Response response = DeviceInfo.request( GLU_SUGGEST_URL, sendData );
                // A null response throws here and is reported as 404.
                Logger.d("respone---->",response.toString());
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    result = new String(response.body);
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            status = HttpStatus.SC_CREATED;
            return new CallbackTask(status, result);
        }
    }
    
    /**
     * 下载推荐运动任务
     */
    public static class RecommExercisesTask extends CallbackService
    {
        public RecommExercisesTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            // Same params layout and status mapping as the suggestion tasks, posted to the
            // recommended-sports endpoint.
            String result = "";
            int status;
            
            try
            {
                Logger.d( TAG, "downloadRecommExercisesUrl="+RECOMMEND_SPORTS_URL );
                
                HashMap<String, String> sendData = new HashMap<String, String>();
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                sendData.put("updateTime",(String)params[2]);
                sendData.put("lang",(String)params[3]);
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                
                // The request sends the token, date and lang built
                // above.
                final DeviceInfo.Response response = DeviceInfo.request( RECOMMEND_SPORTS_URL, sendData );
                Logger.d("respone---->",response.toString());
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    result = new String(response.body);
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            status = HttpStatus.SC_CREATED;
            return new CallbackTask(status, result);
        }
    }
    
    /**
     * 下载菜单数据任务
     */
    public static class RecipesDataTask extends CallbackService
    {
        public RecipesDataTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            String result = "";
            int status;
            
            try
            {
                Logger.d( TAG, "downloadRecipesDataUrl="+RECIPES_URL );
                
                HashMap<String, String> sendData = new HashMap<String, String>();
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                sendData.put("updateTime",(String)params[2]);
                sendData.put("lang",(String)params[3]);
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                
                // null is passed in place of sendData, so the server answers the whole list: an
                // empty reply removes the stored recipes (RecommRecipesCallback).
                final DeviceInfo.Response response = DeviceInfo.request( RECIPES_URL, null );
                Logger.d("respone---->",response.toString());
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    // On 200 the whole body text is handed back unparsed, as in the other text
                    // tasks.
                    result = new String(response.body);
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            status = HttpStatus.SC_CREATED;
            return new CallbackTask(status, result);
        }
    }
    
    
    /**
     * 下载血糖数据任务
     */
    public static class GlucoseDataTask extends CallbackService
    {
        public GlucoseDataTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            // result starts null and is assigned only just before parsing, so the value returned
            // from the catch depends on where the exception happened.
            GlucoseDataResponse result = null;
            int status;
            
            try
            {
                HashMap<String, String> sendData = new HashMap<String, String>();
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                // String.valueOf picks the Object overload for an Integer, so patient id 42
                // becomes "42" and a null patient id becomes the text "null" instead of throwing.
                sendData.put("userId", String.valueOf( (Integer)params[1]) );
                
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                Logger.d( TAG, "downloadGlucoseDataUrl="+GLUCOSE_RECORDS_URL );
                
                // Only the token and userId are sent; the Date at params[2] is never read.
                final DeviceInfo.Response response = DeviceInfo.request( GLUCOSE_RECORDS_URL, sendData );
                Logger.d("respone---->",response.toString());
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    result = new GlucoseDataResponse();
                    // If parse throws, the catch returns 404 carrying this non-null object instead
                    // of null, so a null result does not cover every failure.
                    result.parse( new String(response.body) );
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            status = HttpStatus.SC_CREATED;
            // A non-200 reply returns 201 with a one-element array holding null, where the other
            // paths pass result itself.
            return new CallbackTask(status, new Object[] {null});
        }
    }
    
    /**
     * 下载运动数据任务
     */
    public static class ExerciseDataTask extends CallbackService
    {
        public ExerciseDataTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            // Same request shape and status mapping as GlucoseDataTask, against the sports
            // endpoint and parsed into an ExerciseDataResponse.
            ExerciseDataResponse result = null;
            int status;
            
            try
            {
                HashMap<String, String> sendData = new HashMap<String, String>();
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                sendData.put("userId", String.valueOf( (Integer)params[1]) );
                
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                Logger.d( TAG, "downloadExerciseDataUrl="+SPORTS_INFO_URL );
                
                final DeviceInfo.Response response = DeviceInfo.request( SPORTS_INFO_URL, sendData );
                // A null response throws here and is reported as 404.
                Logger.d("respone---->",response.toString());
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    result = new ExerciseDataResponse();
                    // A parse failure returns 404 with the non-null response object built on the
                    // line above.
                    result.parse( new String(response.body) );
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            status = HttpStatus.SC_CREATED;
            return new CallbackTask(status, new Object[] {null});
        }
    }
    
    /**
     * 下载用户饮食记录任务
     */
    public static class DietHistoryTask extends CallbackService
    {
        public DietHistoryTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            // Sends the token and userId to the diets endpoint and parses a 200 body into a
            // ListResponse; the status mapping matches GlucoseDataTask.
            ListResponse result = null;
            int status;
            
            try
            {
                HashMap<String, String> sendData = new HashMap<String, String>();
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                sendData.put("userId", String.valueOf( (Integer)params[1]) );
                
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                Logger.d( TAG, "downloadDietHistoryUrl="+DIETS_INFO_URL );
                
                final DeviceInfo.Response response = DeviceInfo.request( DIETS_INFO_URL, sendData );
                Logger.d("respone---->",response.toString());
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    result = new ListResponse();
                    result.parse( new String(response.body) );
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            status = HttpStatus.SC_CREATED;
            return new CallbackTask(status, new Object[] {null});
        }
    }
    
    /**
     * 下载用户保存菜单任务
     */
    public static class UserRecipesTask extends CallbackService
    {
        public UserRecipesTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            ListResponse result = null;
            int status;
            
            try
            {
                HashMap<String, String> sendData = new HashMap<String, String>();
                // Only the token is sent; userId is not added here, unlike in the glucose,
                // exercise and diet tasks.
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                Logger.d( TAG, "downloadUserRecipesDataUrl="+USER_RECIPES_URL );
                
                final DeviceInfo.Response response = DeviceInfo.request( USER_RECIPES_URL, sendData );
                // A null response throws here and is reported as 404.
                Logger.d("respone---->",response.toString());
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    result = new ListResponse();
                    // The body is parsed as a ListResponse, the same type DietHistoryTask and
                    // UserMedicinesTask use.
                    result.parse( new String(response.body) );
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            status = HttpStatus.SC_CREATED;
            return new CallbackTask(status, new Object[] {null});
        }
    }
    
    /**
     * 下载用户保存药品任务
     */
    public static class UserMedicinesTask extends CallbackService
    {
        public UserMedicinesTask( Callback callback, Object... params )
        {
            super( callback, params );
        }
        
        @Override
        public Runnable doWork( final Object[] params )
        {
            ListResponse result = null;
            int status;
            
            try
            {
                HashMap<String, String> sendData = new HashMap<String, String>();
                // As in UserRecipesTask, the request map holds just the token, and the reply is
                // parsed into a ListResponse.
                sendData.put( ACCESS_TOKEN_KEY, (String)params[0] );
                
                Logger.d( TAG, "sendData=" + sendData.keySet() );
                Logger.d( TAG, "downloadUserMedicinesUrl="+USER_DRUG_URL );
                
                final DeviceInfo.Response response = DeviceInfo.request( USER_DRUG_URL, sendData );
                Logger.d("respone---->",response.toString());
                if( response != null && response.status == HttpStatus.SC_OK )
                {
                    result = new ListResponse();
                    result.parse( new String(response.body) );
                    status = HttpStatus.SC_OK;
                    return new CallbackTask(status, result);
                }
            }
            catch( Exception e )
            {
                status = HttpStatus.SC_NOT_FOUND;
                return new CallbackTask(status, result);
            }
            
            status = HttpStatus.SC_CREATED;
            // A non-200 reply gives 201 with a single-null array, as in the other parsed tasks.
            return new CallbackTask(status, new Object[] {null});
        }
    }
}
