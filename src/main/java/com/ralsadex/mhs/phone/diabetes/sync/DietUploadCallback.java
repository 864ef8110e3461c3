/*
 * Writes the server id returned for an uploaded diet record back into the local diet table,
 * opening the DAO that uploadDietHistory passes in for just this one update and closing it again.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.dao.DietDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model.ServiceTask;

/**
 * Stores the server id returned for one diet record. It keeps no completed count, because
 * uploadDietHistory posts MSG_COMPLETE itself.
 */
class DietUploadCallback extends ResultCallback<ServiceTask>
{
    final UploadSync owner;
    
    private final DietDiaryDao dietDb;
    
    
    DietUploadCallback(final UploadSync owner, final DietDiaryDao dietDb)
    {
        this.owner = owner;
        this.dietDb = dietDb;
    }
    
    @Override
    public void onResult( Integer taskId, ServiceTask result )
    {
        // A null result changes nothing; an exception from updateServerId is printed and the
        // finally still closes the DAO.
        if( result != null )
        {
            dietDb.open();
            try
            {
                dietDb.updateServerId(result.localId, result.serverId);
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                dietDb.close();
            }
        }
    }
}
