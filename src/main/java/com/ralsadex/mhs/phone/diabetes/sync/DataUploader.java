/*
 * Turns each kind of diary or record into an upload task and hands it to submit. The methods
 * return nothing; each passes the caller's callback into the task together with the data. Five of
 * the six methods pass the token, then the user id, then the record. uploadDrug passes only the
 * token and the record.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.diabetes.bean.BpHrDiary;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.MedicineRecord;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model.ServiceTask;

/**
 * Each upload method wraps its arguments in a task and passes it to submit. The order of the
 * varargs must match the indices that the task's process method casts, or that method throws
 * ClassCastException and the caller gets 404.
 */
public class DataUploader extends BaseService {

    public void uploadGlucoseDiary(String accessToken, Integer userId, GlucoseDiary diary, ResultCallback<ServiceTask> callback) {
        submit(new UploadTasks.GlucoseUploadTask(callback, accessToken, userId, diary));
    }

    public void uploadBpHrDiary(String accessToken, Integer userId, BpHrDiary diary, ResultCallback<ServiceTask> callback) {
        submit(new UploadTasks.BpHrUploadTask(callback, accessToken, userId, diary));
    }

    public void uploadExerciseDiary(String accessToken, Integer userId, ExerciseDiary diary, ResultCallback<ServiceTask> callback) {
        submit(new UploadTasks.ExerciseUploadTask(callback, accessToken, userId, diary));
    }

    /**
     * dietFoods goes in as the fourth value, so the diet task reads it at index 3. A null array
     * uploads the record with no food entries.
     */
    public void uploadDietDiary(String accessToken, Integer userId, DietRecord diary, DietFood[] dietFoods, ResultCallback<ServiceTask> callback) {
        submit(new UploadTasks.DietDiaryUploadTask(callback, accessToken, userId, diary, dietFoods));
    }

    public void uploadRecipe(String accessToken, Integer userId, Recipe recipe, DietFood[] dietFoods, ResultCallback<ServiceTask> callback) {
        // The recipe task uses the same layout as the diet task, with the recipe at index 2 and
        // the foods at index 3.
        submit(new UploadTasks.RecipeUploadTask(callback, accessToken, userId, recipe, dietFoods));
    }

    /**
     * No user id is passed here, so the drug task finds the record at index 1 rather than 2.
     */
    public void uploadDrug(String accessToken, MedicineRecord medicineRecord, ResultCallback<ServiceTask> callback) {
        submit(new UploadTasks.DrugUploadTask(callback, accessToken, medicineRecord));
    }
}
