/*
 * Handles the reply for one uploaded glucose record, storing a non-null ServiceTask's server id
 * against its local id through the DAO handed over by uploadGlucoseDiary. Each reply then counts
 * toward glucoseCompletedCount, which uploadGlucoseDiary resets to zero before submitting. The
 * reply that brings the count to total posts MSG_COMPLETE.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model.ServiceTask;

class GlucoseUploadCallback extends ResultCallback<ServiceTask>
{
    final UploadSync owner;
    
    private final GlucoseDiaryDao glucoseDb;
    private final int total;
    
    GlucoseUploadCallback(final UploadSync owner, final GlucoseDiaryDao glucoseDb, int total)
    {
        this.owner = owner;
        this.glucoseDb = glucoseDb;
        this.total = total;
    }
    
    @Override
    public void onResult( Integer taskId, ServiceTask result )
    {
        if( result != null )
        {
            glucoseDb.open();
            try
            {
                glucoseDb.updateServerId(result.localId, result.serverId);
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                glucoseDb.close();
            }
        }
        // Example: uploadGlucoseDiary found 2 records, so total is 2; the first reply makes the
        // count 1 and sends nothing, and the second makes it 2 and posts MSG_COMPLETE.
        owner.glucoseCompletedCount++;
        // The >= check still fires if glucoseCompletedCount overshoots total.
        if( owner.glucoseCompletedCount >= total )
        {
            owner.handler.obtainMessage( UploadSync.MSG_COMPLETE ).sendToTarget();
        }
    }
}
