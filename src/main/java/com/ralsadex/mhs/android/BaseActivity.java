package com.ralsadex.mhs.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.ralsadex.mhs.android.logging.Logger;

/**
 * Base of the app's activities: keeps the log tag (read as tag or TAG) and the context, logs the
 * life cycle and adds fragments to a container.
 */
public class BaseActivity extends Activity {
    public String tag = getClass().getSimpleName();
    public String TAG = tag;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (!tag.equals(TAG) && tag.equals(getClass().getSimpleName())) {
            tag = TAG;
        }
        TAG = tag;
        Logger.debug(tag, "onCreate()");
    }

    public void addFragment(Fragment fragment, int containerId) {
        getFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
