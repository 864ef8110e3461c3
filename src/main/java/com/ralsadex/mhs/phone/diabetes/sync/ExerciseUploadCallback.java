/*
 * Handles the reply for one uploaded exercise record, saving the returned server id through the
 * DAO passed in by uploadExerciseLogs. Each reply is counted in the owner's
 * exerciseCompletedCount. Once the count reaches total, the number of records that upload started
 * with, MSG_COMPLETE is posted to the owner's handler.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model.ServiceTask;

class ExerciseUploadCallback extends ResultCallback<ServiceTask>
{
    final UploadSync owner;
    
    private final ExerciseDao exerciseDb;
    private final int total;
    
    ExerciseUploadCallback( final UploadSync owner, final ExerciseDao exerciseDb, int total)
    {
        this.owner = owner;
        this.exerciseDb = exerciseDb;
        this.total = total;
    }
    
    @Override
    public void onResult( Integer taskId, ServiceTask result )
    {
        if( result != null )
        {
            exerciseDb.open();
            try
            {
                exerciseDb.updateServerId(result.localId, result.serverId);
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                exerciseDb.close();
            }
        }
        // The count rises for null results and failed updates too, so a failed upload still lets
        // completion fire.
        owner.exerciseCompletedCount++;
        if( owner.exerciseCompletedCount >= total )
        {
            owner.handler.obtainMessage( UploadSync.MSG_COMPLETE ).sendToTarget();
        }
    }
}
