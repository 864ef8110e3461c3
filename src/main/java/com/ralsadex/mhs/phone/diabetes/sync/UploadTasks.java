/*
 * Uploads glucose, blood pressure, exercise, diet, recipe and medicine records, with one task
 * class for each. Each doWork reads its params by position, flattens the record into a map of
 * string form fields and sends it to one fixed HTTPS endpoint. Each task ends in a CallbackTask
 * with a code. 200 carries a ServiceTask that pairs the local id with the id from the JSON reply.
 * 201 carries a one-null array when the reply status is not 200 or, for drugs, when the picture
 * file is missing. 404 follows any exception in the try block. The drug task sends its token in
 * the query string and also sends a file.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.bean.BpHrDiary;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.MedicineRecord;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model.ServiceTask;
import com.ralsadex.mhs.phone.prefs.StorageDirs;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 任务集合<br>
 */
public class UploadTasks {

    private static final String baseHttpUrl = "http://api.health-cloud.example:80/1";
    /**
     * Root of every endpoint below; all of them use HTTPS on port 443.
     */
    private static final String baseHttpsUrl = "https://api.health-cloud.example:443/1";
    /**
     * Used as the form field name and as the query parameter name for the token, and as the key
     * stripped from the logged copy.
     */
    private static final String accessTokenKey = "access_token";

    private static final String tag = UploadTasks.class.getSimpleName();

    /**
     * Each endpoint is built once, when the class loads. Each task posts to exactly one of them.
     */
    private static String glucoseUploadUrl = baseHttpsUrl + "/blood_sugar/records";
    private static String bpUploadUrl = baseHttpsUrl + "/blood_sugar/pressure";
    private static String exerciseUploadUrl = baseHttpsUrl + "/blood_sugar/sports";
    private static String dietUploadUrl = baseHttpsUrl + "/blood_sugar/diets";
    private static String recipeUploadUrl = baseHttpsUrl + "/blood_sugar/user_recipes";
    private static String drugUploadUrl = baseHttpsUrl + "/blood_sugar/user_drug";
    private static String drugWarnUrl = baseHttpsUrl + "/blood_sugar/drug_warn";

    /**
     * 血糖日记上传任务
     */
    public static class GlucoseUploadTask extends CallbackService {

        /**
         * Expected params order is access token (String), user id (Integer), GlucoseDiary; the
         * casts in doWork depend on it.
         */
        public GlucoseUploadTask(CallbackService.Callback callback, Object... params) {
            super(callback, params);
        }

        /**
         * info stays null until a 200 reply arrives. So a 404 carries a ServiceTask only when the
         * failure happens while reading the reply, and that ServiceTask is never filled.
         */
        @Override
        public Runnable doWork(Object params[]) {
            ServiceTask info = null;
            try {
                HashMap<String, String> sendData = new HashMap<String, String>();
                String accessToken = (String) params[0];// 写访问令牌
                sendData.put(accessTokenKey, accessToken);
                Integer userId = (Integer) params[1];// 传userId
                // String.valueOf turns a null userId into the text "null" rather than throwing.
                sendData.put("userId", String.valueOf(userId));

                // A null diary still gets posted with only the token and userId. If the server
                // answers 200, diary.getId() then throws NullPointerException and the result
                // becomes 404.
                GlucoseDiary diary = (GlucoseDiary) params[2];
                if (diary != null) {
                    // The record's serverId is sent as id. The local id from getId is used only
                    // after the reply, to fill localId.
                    sendData.put("id", String.valueOf(diary.serverId));
                    sendData.put("glucose", String.valueOf(diary.getValue()));
                    sendData.put("sources", String.valueOf(diary.getSources()));
                    // These values are put as they are, so a null getter result becomes a null map
                    // value rather than the text "null".
                    sendData.put("pmCondition", diary.getPmCondition());
                    sendData.put("testTiming", String.valueOf(diary.getTestTiming()));
                    sendData.put("remark", diary.getRemark());
                    sendData.put("createDate", diary.getDate());
                    sendData.put("createTime", String.valueOf(diary.getCreateTime()));
                    sendData.put("deleted", String.valueOf( diary.deleted));
                }

                // 日志中不输出访问令牌
                HashMap<String, String> logData = new HashMap<String, String>(sendData);
                // The token is removed from a copy rather than from sendData, because sendData is
                // what gets posted.
                logData.remove(accessTokenKey);
                Logger.d(tag, "sendData=" + logData);
                Logger.d(tag, "uploadGlucoseDataUrl=" + glucoseUploadUrl);

                DeviceInfo.Response result = DeviceInfo.post(glucoseUploadUrl, sendData);

                Logger.d("respone---->", result.toString());

                // Only status 200 counts as success. Any other status leaves the try block and
                // reaches the 201 return below.
                if (result != null && result.status == 200) {
                    // 请求成功
                    info = new ServiceTask();
                    // The reply must be a JSON object with a numeric id. Otherwise the constructor
                    // or getInt throws, and the task returns 404 carrying the new, unfilled info.
                    JSONObject json = new JSONObject(new String(result.body));
                    info.localId = (int) diary.getId();
                    info.serverId = json.getInt("id");
                    return new CallbackTask(200, info);
                }
            } catch (Exception e1) {
                // Catching Exception maps every failure onto the single code 404, from a wrong
                // param type or a missing id to any exception out of DeviceInfo.post.
                return new CallbackTask(404, info);
            }

            // 请求失败
            return new CallbackTask(201, new Object[] {null});
        }
    }


    /**
     * 血压心率日记上传任务
     */
    public static class BpHrUploadTask extends CallbackService {

        /**
         * Expected params are token, user id and BpHrDiary, in that order.
         */
        public BpHrUploadTask(CallbackService.Callback callback, Object... params) {
            super(callback, params);
        }

        @Override
        public Runnable doWork(Object params[]) {
            ServiceTask info = null;
            try {
                HashMap<String, String> sendData = new HashMap<String, String>();
                String accessToken = (String) params[0];// 写访问令牌
                sendData.put(accessTokenKey, accessToken);
                Integer userId = (Integer) params[1];// 传userId
                sendData.put("userId", String.valueOf(userId));

                // As in the glucose task, a null diary still posts the token and userId, and a 200
                // reply then ends in 404 when getId is called.
                BpHrDiary diary = (BpHrDiary) params[2];
                if (diary != null) {
                    sendData.put("id", String.valueOf(diary.serverId));
                    // Systolic and diastolic values go out under the keys sbp and dbp.
                    sendData.put("sbp", String.valueOf(diary.getSystolic()));
                    sendData.put("dbp", String.valueOf(diary.getDiastolic()));
                    sendData.put("heartRate", String.valueOf(diary.getHeartRate()));
                    sendData.put("testTiming", String.valueOf(diary.getTestTiming()));
                    sendData.put("remark", diary.getRemark());
                    sendData.put("sources", String.valueOf(diary.getSources()));
                    sendData.put("createDate", diary.getDate());
                    sendData.put("createTime", String.valueOf(diary.getCreateTime()));
                    sendData.put("deleted", String.valueOf( diary.deleted));
                }

                // 日志中不输出访问令牌
                HashMap<String, String> logData = new HashMap<String, String>(sendData);
                logData.remove(accessTokenKey);
                Logger.d(tag, "sendData=" + logData);
                Logger.d(tag, "uploadBpHrDataUrl=" + bpUploadUrl);

                DeviceInfo.Response result = DeviceInfo.post(bpUploadUrl, sendData);

                Logger.d("respone---->", result.toString());

                if (result != null && result.status == 200) {
                    // 请求成功
                    info = new ServiceTask();
                    JSONObject json = new JSONObject(new String(result.body));
                    info.localId = (int) diary.getId();
                    info.serverId = json.getInt("id");
                    return new CallbackTask(200, info);
                }
            } catch (Exception e1) {
                return new CallbackTask(404, info);
            }

            // 请求失败
            return new CallbackTask(201, new Object[] {null});
        }
    }


    /**
     * 运动日记上传任务
     */
    public static class ExerciseUploadTask extends CallbackService {

        /**
         * Expected params are token, user id and ExerciseDiary, in that order.
         */
        public ExerciseUploadTask(CallbackService.Callback callback, Object... params) {
            super(callback, params);
        }

        @Override
        public Runnable doWork(Object params[]) {
            ServiceTask info = null;
            try {
                HashMap<String, String> sendData = new HashMap<String, String>();
                String accessToken = (String) params[0];// 写访问令牌
                sendData.put(accessTokenKey, accessToken);
                Integer userId = (Integer) params[1];// 传userId
                sendData.put("userId", String.valueOf(userId));

                ExerciseDiary diary = (ExerciseDiary) params[2];
                // Unlike the other diaries, exercise sends no remark, sources, testTiming or
                // deleted field.
                if (diary != null) {
                    sendData.put("id", String.valueOf(diary.serverId));
                    // getSportType goes out under the key exerciseType.
                    sendData.put("exerciseType", String.valueOf(diary.getSportType()));
                    sendData.put("calories", String.valueOf(diary.getCalories()));
                    sendData.put("duration", String.valueOf(diary.getDuration()));
                    sendData.put("createDate", diary.getDate());
                    sendData.put("createTime", String.valueOf(diary.getCreateTime()));
                }

                // 日志中不输出访问令牌
                HashMap<String, String> logData = new HashMap<String, String>(sendData);
                logData.remove(accessTokenKey);
                Logger.d(tag, "sendData=" + logData);
                Logger.d(tag, "uploadExerciseDataUrl=" + exerciseUploadUrl);

                DeviceInfo.Response result = DeviceInfo.post(exerciseUploadUrl, sendData);

                Logger.d("respone---->", result.toString());

                if (result != null && result.status == 200) {
                    // 请求成功
                    info = new ServiceTask();
                    JSONObject json = new JSONObject(new String(result.body));
                    // A null diary reaches this line only after a 200 reply, and then fails here
                    // with 404.
                    info.localId = (int) diary.getId();
                    info.serverId = json.getInt("id");
                    return new CallbackTask(200, info);
                }
            } catch (Exception e1) {
                return new CallbackTask(404, info);
            }

            // 请求失败
            return new CallbackTask(201, new Object[] {null});
        }
    }


    /**
     * 饮食日记上传任务
     */
    public static class DietDiaryUploadTask extends CallbackService {

        /**
         * Expected params are token, user id, DietRecord and DietFood[]. If the fourth value is
         * missing, reading params[3] throws and the task returns 404.
         */
        public DietDiaryUploadTask(CallbackService.Callback callback, Object... params) {
            super(callback, params);
        }

        @Override
        public Runnable doWork(Object params[]) {
            ServiceTask info = null;
            try {
                HashMap<String, String> sendData = new HashMap<String, String>();
                String accessToken = (String) params[0];// 写访问令牌
                sendData.put(accessTokenKey, accessToken);
                Integer userId = (Integer) params[1];// 传userId
                sendData.put("userId", String.valueOf(userId));

                DietRecord diary = (DietRecord) params[2];
                if (diary != null) {
                    sendData.put("id", String.valueOf(diary.serverId));
                    sendData.put("mealtime", String.valueOf(diary.getMealtime()));
                    sendData.put("glucose", String.valueOf(diary.getGlucoseIndex()));
                    sendData.put("sodium", String.valueOf(diary.getSodiumIndex()));
                    // The date here comes from getCreateDate, not getDate as in the other diaries.
                    sendData.put("createDate", diary.getCreateDate());
                    sendData.put("createTime", String.valueOf(diary.getCreateTime()));
                    sendData.put("deleted", String.valueOf( diary.deleted));
                }

                DietFood[] dietFoods = (DietFood[]) params[3];
                if(dietFoods != null) {
                    // Each food becomes four indexed keys. For two foods the map gains
                    // DietFoodVos[0].foodId through DietFoodVos[1].servingSize, eight entries in
                    // all. An empty array adds none.
                    for(int j = 0; j < dietFoods.length; j++) {
                        // A null element in the array throws here, so the task returns 404 without
                        // posting.
                        sendData.put("DietFoodVos["+j + "].foodId", String.valueOf( dietFoods[j].getFoodId()));
                        sendData.put("DietFoodVos["+j + "].foodUuid", dietFoods[j].getFoodUuid());
                        sendData.put("DietFoodVos["+j + "].foodName", dietFoods[j].getFoodName());
                        sendData.put("DietFoodVos["+j + "].servingSize", String.valueOf( dietFoods[j].getServingSize()));
                    }
                }

                // 日志中不输出访问令牌
                HashMap<String, String> logData = new HashMap<String, String>(sendData);
                logData.remove(accessTokenKey);
                Logger.d(tag, "sendData=" + logData);
                Logger.d(tag, "uploadDietDiaryUrl=" + dietUploadUrl);

                DeviceInfo.Response result = DeviceInfo.post(dietUploadUrl, sendData);

                Logger.d("respone---->", result.toString());

                if (result != null && result.status == 200) {
                    // 请求成功
                    info = new ServiceTask();
                    JSONObject json = new JSONObject(new String(result.body));
                    info.localId = (int) diary.getId();
                    info.serverId = json.getInt("id");
                    return new CallbackTask(200, info);
                }
            } catch (Exception e1) {
                return new CallbackTask(404, info);
            }

            // 请求失败
            return new CallbackTask(201, new Object[] {null});
        }
    }


    /**
     * 菜谱上传任务
     */
    public static class RecipeUploadTask extends CallbackService {

        /**
         * Expected params are token, user id, Recipe and DietFood[], in that order.
         */
        public RecipeUploadTask(CallbackService.Callback callback, Object... params) {
            super(callback, params);
        }

        @Override
        public Runnable doWork(Object params[]) {
            ServiceTask info = null;
            try {
                HashMap<String, String> sendData = new HashMap<String, String>();
                String accessToken = (String) params[0];// 写访问令牌
                sendData.put(accessTokenKey, accessToken);
                Integer userId = (Integer) params[1];// 传userId
                sendData.put("userId", String.valueOf(userId));

                Recipe diary = (Recipe) params[2];
                // Recipe sends no dates. Its notes go out under remark, and its mealtime under
                // mealTime, with a capital T unlike the diet task's mealtime.
                if (diary != null) {
                    sendData.put("id", String.valueOf(diary.serverId));
                    sendData.put("name",  diary.getName());
                    sendData.put("remark",  diary.getNotes());
                    sendData.put("mealTime", String.valueOf(diary.getMealtime()));
                    sendData.put("deleted", String.valueOf( diary.deleted));
                }

                DietFood[] dietFoods = (DietFood[]) params[3];
                if(dietFoods != null) {
                    for(int j = 0; j < dietFoods.length; j++) {
                        // Same four-keys-per-food layout as the diet task, but under the
                        // userRecipeFoodVos prefix.
                        sendData.put("userRecipeFoodVos["+j + "].foodId", String.valueOf( dietFoods[j].getFoodId()));
                        sendData.put("userRecipeFoodVos["+j + "].foodUuid", dietFoods[j].getFoodUuid());
                        sendData.put("userRecipeFoodVos["+j + "].foodName", dietFoods[j].getFoodName());
                        sendData.put("userRecipeFoodVos["+j + "].servingSize", String.valueOf( dietFoods[j].getServingSize()));
                    }
                }

                // 日志中不输出访问令牌
                HashMap<String, String> logData = new HashMap<String, String>(sendData);
                logData.remove(accessTokenKey);
                Logger.d(tag, "sendData=" + logData);
                Logger.d(tag, "uploadUserRecipesUrl=" + recipeUploadUrl);

                DeviceInfo.Response result = DeviceInfo.post(recipeUploadUrl, sendData);

                Logger.d("respone---->", result.toString());

                if (result != null && result.status == 200) {
                    // 请求成功
                    info = new ServiceTask();
                    JSONObject json = new JSONObject(new String(result.body));
                    // The recipe's local id is read only after a 200 reply, so a null recipe fails
                    // here with 404.
                    info.localId = (int) diary.getId();
                    info.serverId = json.getInt("id");
                    return new CallbackTask(200, info);
                }
            } catch (Exception e1) {
                return new CallbackTask(404, info);
            }

            // 请求失败
            return new CallbackTask(201, new Object[] {null});
        }
    }



    /**
     * 我的药品上传任务
     */
    public static class DrugUploadTask extends CallbackService {

        /**
         * Expected params are token and MedicineRecord; unlike the other tasks, no user id is
         * passed.
         */
        public DrugUploadTask(CallbackService.Callback callback, Object... params) {
            super(callback, params);
        }

        @Override
        public Runnable doWork(Object params[]) {
            ServiceTask info = null;
            try {
                HashMap<String, String> sendData = new HashMap<String, String>();
                // The token is not put in the form here; it is added to the URL query below.
                String accessToken = (String) params[0];// 写访问令牌

                MedicineRecord medicineRecord = (MedicineRecord) params[1];
                // A null medicineRecord throws here, so the task returns 404 before any file
                // check. String.valueOf turns a null name into the text "null".
                sendData.put("drugName", String.valueOf(medicineRecord.getMedicineName()));
                // illnessType is sent as the fixed value 1 on every drug upload.
                sendData.put("illnessType", String.valueOf(1));

                // sendData holds no token here, so it is logged directly without a copy.
                Logger.d(tag, "sendData=" + sendData);

                // The record's remark is used as a file name inside the picture directory. A null
                // remark makes the File constructor throw, and the task returns 404.
                File file = new File(StorageDirs.getPicDir(), medicineRecord.getRemark());
                Logger.d(tag, "filePath="+file.getAbsolutePath());

                // For a token abc, the URL becomes drugUploadUrl followed by ?access_token=abc.
                // Only the base URL is logged, so the token stays out of the log.
                StringBuffer urlSb = new StringBuffer(drugUploadUrl);
                urlSb.append("?");
                urlSb.append(accessTokenKey);
                urlSb.append("=");
                urlSb.append(accessToken);
                // 日志中不输出访问令牌
                Logger.d(tag, "uploadUserMedicinesUrl=" + drugUploadUrl);

                // A missing picture returns 201 before any network call. This is the same code as
                // a non-200 reply, so the caller cannot tell the two apart.
                if(!file.exists()) {
                    Logger.d(tag, "file not found: "+file.getAbsolutePath());
                    return new CallbackTask(201, new Object[] {null});
                }

                // Unlike the other tasks, this goes through DeviceInfo.upload with the form fields
                // and the picture file, and passes null as the third argument.
                DeviceInfo.Response result = DeviceInfo.upload(urlSb.toString(), sendData, null, file);
                Logger.d("respone---->", result.toString());

                // As in the other tasks, only status 200 leads to a ServiceTask, and any other
                // status falls through to 201.
                if (result != null && result.status == 200) {
                    // 请求成功
                    info = new ServiceTask();
                    JSONObject json = new JSONObject(new String(result.body));
                    // The server id is mapped back to the medicine's own id.
                    info.localId = (int) medicineRecord.getId();
                    info.serverId = json.getInt("id");
                    return new CallbackTask(200, info);
                }
            } catch (Exception e1) {
                // A null record, a null remark or a reply without a numeric id all end here as
                // 404.
                return new CallbackTask(404, info);
            }

            // 请求失败
            return new CallbackTask(201, new Object[] {null});
        }
    }

}
