package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.logging.NetworkUtil;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.HealthMath;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.sync.SyncManager;
import com.ralsadex.mhs.phone.diabetes.sync.UploadSync;

/**
 * App 的主页Activity
 *
 */
public class HomeActivity extends BaseActivity {
    private Toast toast;
    private User appConfig;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "data=" + (data == null ? null : data.getData()));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TAG is assigned before super.onCreate so that any logging in the base class already uses
        // this activity's name.
        TAG = HomeActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        // The current user is read before the layout is set.
        appConfig = UserSession.getCurrentUser((Context) this);
        
        setContentView(R.layout.act_layout);
        addFragment(new MainFragment(), R.id.container);
        SyncManager syncManager = new SyncManager();
        // Every creation of the activity starts a sync labelled "init".
        syncManager.start("init");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "JNI output: "+HealthMath.getSysInfo());
        Logger.info(TAG, "NetworkType="+NetworkUtil.getNetworkType(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        // The upload runs before super.onStop, each time the activity leaves the foreground.
        new UploadSync().start(new Object[0]);
        super.onStop();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops this activity's fragment back stack. Only when nothing was popped does
        // the key fall through to the default handling, which finishes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && super.getFragmentManager().popBackStackImmediate())
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
