/*
 * Routes messages posted to UploadSync's handler. The five record-kind codes each start the
 * matching upload method on the owner, and MSG_COMPLETE tells the owner's listener that an upload
 * step is done. Codes not listed fall through the switch and are ignored.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.logging.Logger;

class UploadHandler extends Handler
{
    final UploadSync owner;
    
    UploadHandler( UploadSync owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage( Message msg )
    {
        switch( msg.what )
        {
            case UploadSync.MSG_GLUCOSE:
            {
                Logger.d( owner.tag, "MSG_SYNC_UPLOAD_GLUCOSE_DIARY" );
                owner.uploadGlucoseDiary();
                break;
            }
            case UploadSync.MSG_EXERCISE:
            {
                Logger.d( owner.tag, "MSG_SYNC_UPLOAD_EXERCISE_LOGS" );
                owner.uploadExerciseLogs();
                break;
            }
            case UploadSync.MSG_DIET:
            {
                Logger.d( owner.tag, "MSG_SYNC_UPLOAD_DIET_HISTORY" );
                owner.uploadDietHistory();
                break;
            }
            case UploadSync.MSG_USER_RECIPE:
            {
                Logger.d( owner.tag, "MSG_SYNC_UPLOAD_USER_RECIPE" );
                owner.uploadUserRecipes();
                break;
            }
            case UploadSync.MSG_USER_MEDICINE:
            {
                Logger.d( owner.tag, "MSG_SYNC_UPLOAD_USER_MEDICINES" );
                owner.uploadUserMedicines();
                break;
            }
            // Every MSG_COMPLETE reaches here, and each upload method or counting callback posts
            // its own, so a single onCommand can call onFinished several times.
            case UploadSync.MSG_COMPLETE:
            {
                // A null listener just drops the message.
                if( owner.listener != null )
                    owner.listener.onFinished();
                break;
            }
        }
    }
}
