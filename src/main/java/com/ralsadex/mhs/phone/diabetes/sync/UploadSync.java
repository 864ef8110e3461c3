/*
 * Uploads locally unsynced diabetes records to the server when a command arrives. onCommand posts
 * one message per kind to the handler, whose UploadHandler calls the matching upload method. Each
 * method reads unsynced rows from its DAO or helper, submits uploads through DataUploader with
 * callbacks that write back the server id, and posts MSG_COMPLETE. The glucose, blood pressure and
 * exercise uploads post it when their callbacks have all come back, or at once if nothing was
 * found. The diet, recipe and medicine uploads post it right after submitting.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import android.os.Handler;

import com.ralsadex.mhs.phone.diabetes.bean.BpHrDiary;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.MedicineRecord;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.dao.BpHrDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.DietDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodDao;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeDao;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeFoodDao;
import com.ralsadex.mhs.phone.service.BaseService;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindDbHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UploadSync extends BaseService
{
    /**
     * onCommand posts every value from MSG_GLUCOSE to MSG_USER_MEDICINE, so these five must stay
     * consecutive and within that range.
     */
    public static final int MSG_GLUCOSE        = 1;
    public static final int MSG_EXERCISE    = 2;
    public static final int MSG_DIET        = 3;
    public static final int MSG_USER_RECIPE = 4;
    public static final int MSG_USER_MEDICINE = 5;
    
    /**
     * Kept outside the 1 to 5 range so the onCommand loop never posts it; uploadUserMedicines
     * posts the literal 20, which must match this value.
     */
    public static final int MSG_COMPLETE     = 20;
    
    
    private DataUploader service;
    
    /**
     * Package-private so the upload callbacks can post MSG_COMPLETE to it.
     */
    Handler     handler;
    
    private Set<Integer> pendingIds    = null;
    /**
     * Count the glucose, blood pressure and exercise callbacks that have come back, one count per
     * kind; each kind's callbacks compare their own count with their total. Each count is reset
     * at the start of its upload.
     */
    int                  glucoseCompletedCount = 0;
    int                  bpCompletedCount = 0;
    int                  exerciseCompletedCount = 0;
    
    
    public UploadSync()
    {
        tag = UploadSync.class.getSimpleName();
        // The no-argument Handler constructor binds to the Looper of the thread that builds
        // UploadSync, so the upload methods run on that thread; on a thread without a Looper this
        // constructor throws.
        handler = new UploadHandler(this);
        pendingIds = new HashSet<Integer>();
        service = new DataUploader();
    }
    
    @Override
    protected void onCommand( Object... params )
    {
        // Posting only queues the messages; the uploads start when the handler processes them, in
        // this order.
        for( int what = MSG_GLUCOSE; what <= MSG_USER_MEDICINE; what++ )
            handler.obtainMessage( what ).sendToTarget();
    }
    
    public void uploadGlucoseDiary()
    {
        GlucoseDiaryDao dao = new GlucoseDiaryDao(context);
        dao.open();
        List<GlucoseDiary> diaries = null;
        try
        {
            // If listUnsynced throws, diaries stays null and is treated as an empty list below.
            diaries = dao.listUnsynced(patientId);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            // The DAO is closed once the list is read; the callbacks get the same object and
            // reopen it for each server-id update.
            dao.close();
        }
        int count = diaries != null ? diaries.size() : 0;
        // The counter is reset before any upload is submitted, so replies from this run are
        // counted from zero.
        glucoseCompletedCount = 0;
        if( count > 0 )
        {
            for( GlucoseDiary data : diaries )
            {
                service.uploadGlucoseDiary( accessToken, patientId, data, new GlucoseUploadCallback(this, dao, count) );
            }
        }
        else
        {
            // With no rows no callback will ever run, so completion is posted here instead.
            handler.obtainMessage( MSG_COMPLETE ).sendToTarget();
        }
    }

    public void uploadBpDiary()
    {
        BpHrDiaryDao dao = new BpHrDiaryDao(context);
        dao.open();
        List<BpHrDiary> diaries = null;
        try
        {
            diaries = dao.listUnsynced(patientId);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            dao.close();
        }
        int count = diaries != null ? diaries.size() : 0;
        bpCompletedCount = 0;
        if( count > 0 )
        {
            for( BpHrDiary data : diaries )
            {
                service.uploadBpHrDiary( accessToken, patientId, data, new BpUploadCallback(this, dao, count) );
            }
        }
        else
        {
            handler.obtainMessage( MSG_COMPLETE ).sendToTarget();
        }
    }
    
    public void uploadExerciseLogs()
    {
        ExerciseDao dao = new ExerciseDao(context);
        dao.open();
        List<ExerciseDiary> diaries = null;
        try
        {
            diaries = dao.listUnsynced(patientId);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            dao.close();
        }
        int count = diaries != null ? diaries.size() : 0;
        exerciseCompletedCount = 0;
        if( count > 0 )
        {
            for( ExerciseDiary data : diaries )
            {
                service.uploadExerciseDiary( accessToken, patientId, data, new ExerciseUploadCallback(this, dao, count) );
            }
        }
        else
        {
            handler.obtainMessage( MSG_COMPLETE ).sendToTarget();
        }
    }
    
    public void uploadDietHistory()
    {
        List<DietRecord> diets = null;
        DietFood[] foods = null;
        DietDiaryDao dietDao = new DietDiaryDao(context);
        DietFoodDao foodDao = new DietFoodDao(context);
        dietDao.open();
        try
        {
            diets = dietDao.listUnsynced(patientId);
        }
        catch( Exception e )
        {
            e.printStackTrace();
            diets = null;
        }
        finally
        {
            dietDao.close();
        }
        if( diets != null )
        {
            List<DietFood> lsfds = null;
            // Each diet record is uploaded together with the food rows found for its id, and the
            // food DAO is opened and closed once per record.
            for( DietRecord diet : diets )
            {
                foodDao.open();
                try
                {
                    // The id is narrowed to int for the food lookup. If this lookup throws, the
                    // record is skipped and stays unsynced.
                    lsfds = foodDao.listUnsynced((int)diet.getId());
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    continue;
                }
                finally
                {
                    foodDao.close();
                }
                
                // A null food list is sent as a null array rather than an empty one.
                if( lsfds != null )
                    foods = lsfds.toArray( new DietFood[0] );
                else
                    foods = null;
                // Every DietUploadCallback shares dietDao, which is closed by now and is reopened
                // by the callback for its update.
                service.uploadDietDiary( accessToken, patientId, diet, foods, new DietUploadCallback(this, dietDao) );
            }
        }
        // Posted as soon as the uploads are submitted, without waiting for their callbacks, and
        // also when reading the list failed.
        handler.obtainMessage( MSG_COMPLETE ).sendToTarget();
    }
    
    public void uploadUserRecipes()
    {
        List<Recipe> recs = null;
        DietFood[] foods = null;
        RecipeDao recipeDao = new RecipeDao(context);
        RecipeFoodDao foodDao = new RecipeFoodDao(context);
        recipeDao.open();
        try
        {
            recs = recipeDao.findUnsyncedByPatientId(patientId);
        }
        catch( Exception e )
        {
            e.printStackTrace();
            recs = null;
        }
        finally
        {
            recipeDao.close();
        }
        if( recs != null )
        {
            List<DietFood> lsfds = null;
            // Follows the diet upload: food rows are fetched per recipe, then one submission is
            // made with the shared RecipeDao.
            for( Recipe recipe : recs )
            {
                foodDao.open();
                try
                {
                    // If this lookup throws, the recipe is skipped and stays unsynced.
                    lsfds = foodDao.findUnsyncedByRecipeId((int)recipe.getId());
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    continue;
                }
                finally
                {
                    foodDao.close();
                }
                
                if( lsfds != null )
                    foods = lsfds.toArray( new DietFood[0] );
                else
                    foods = null;
                service.uploadRecipe( accessToken, patientId, recipe, foods, new RecipeUploadCallback(this, recipeDao) );
            }
        }
        // As in the diet upload, completion does not wait for the recipe callbacks.
        handler.obtainMessage( MSG_COMPLETE ).sendToTarget();
    }
    
    public void uploadUserMedicines()
    {
        MedicineRemindDbHelper dbHelper = MedicineRemindDbHelper.getInstance(context);
        // This query has no catch around it, so an exception from it leaves the method before
        // MSG_COMPLETE is posted.
        List<com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine> medicines = dbHelper.queryUnsyncedMedicinesByPatientId(patientId);
        if( medicines != null )
        {
            for( com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine medicine : medicines )
            {
                MedicineRecord record = new MedicineRecord();
                // Each Medicine row is converted to a MedicineRecord for upload, and this call
                // sends no patient id, unlike the other uploads.
                record.fromMedicine( medicine );
                service.uploadDrug( accessToken, record, new MedicineUploadCallback(this, dbHelper) );
            }
        }
        handler.obtainMessage( 20 ).sendToTarget();
    }
}
