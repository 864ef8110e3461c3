/*
 * Handles the reply for one uploaded blood pressure record. A non-null ServiceTask has its server
 * id stored against its local id. Every reply, null or not, then advances the owner's shared
 * bpCompletedCount. When that count reaches the total given by uploadBpDiary, MSG_COMPLETE goes to
 * the owner's handler.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.dao.BpHrDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model.ServiceTask;

class BpUploadCallback extends ResultCallback<ServiceTask>
{
    final UploadSync owner;
    
    private final BpHrDiaryDao bpDb;
    private final int total;
    
    BpUploadCallback(final UploadSync owner, final BpHrDiaryDao bpDb, int total)
    {
        this.owner = owner;
        this.bpDb = bpDb;
        this.total = total;
    }
    
    @Override
    public void onResult( Integer taskId, ServiceTask result )
    {
        if( result != null )
        {
            bpDb.open();
            try
            {
                bpDb.updateServerId(result.localId, result.serverId);
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                bpDb.close();
            }
        }
        owner.bpCompletedCount++;
        // Example: with total 3, the third reply raises the count to 3 and posts MSG_COMPLETE.
        if( owner.bpCompletedCount >= total )
        {
            owner.handler.obtainMessage( UploadSync.MSG_COMPLETE ).sendToTarget();
        }
    }
}
