/*
 * Stores the server id for one uploaded medicine through the MedicineRemindDbHelper passed in by
 * uploadUserMedicines, ignoring a null result. Unlike the DAO callbacks, it has no open, close or
 * catch around updateServerId, so an exception from it leaves onResult.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model.ServiceTask;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindDbHelper;

class MedicineUploadCallback extends ResultCallback<ServiceTask>
{
    final UploadSync owner;
    
    private final MedicineRemindDbHelper medicineDb;
    
    
    MedicineUploadCallback(final UploadSync owner, final MedicineRemindDbHelper medicineDb)
    {
        this.owner = owner;
        this.medicineDb = medicineDb;
    }
    
    @Override
    public void onResult( Integer taskId, ServiceTask result )
    {
        if( result != null )
        {
            medicineDb.updateServerId(result.localId, result.serverId);
        }
    }
}
