/*
 * Saves the server id returned for one uploaded user recipe through the RecipeDao that
 * uploadUserRecipes passes in. It keeps no count, because uploadUserRecipes posts MSG_COMPLETE
 * right after submitting.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.dao.RecipeDao;
import com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model.ServiceTask;

class RecipeUploadCallback extends ResultCallback<ServiceTask>
{
    final UploadSync owner;
    
    private final RecipeDao recipeDb;
    
    
    RecipeUploadCallback(final UploadSync owner, final RecipeDao recipeDb)
    {
        this.owner = owner;
        this.recipeDb = recipeDb;
    }
    
    @Override
    public void onResult( Integer taskId, ServiceTask result )
    {
        // The DAO is opened and closed per reply, and an update error is printed and swallowed.
        if( result != null )
        {
            recipeDb.open();
            try
            {
                recipeDb.updateServerId(result.localId, result.serverId);
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                recipeDb.close();
            }
        }
    }
}
