/*
 * Adapts the varargs Callback to a typed one by casting params[0] to T and passing it on.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

public abstract class ResultCallback<T> implements CallbackService.Callback
{

    @SuppressWarnings("unchecked")
    @Override
    public void onResult( Integer taskId, Object... params )
    {
        onResult( taskId, (T)params[0] );
    }
    
    public abstract void onResult( Integer taskId, T result );
}
