/*
 * Base activity for the app's screens. In onCreate it sets the context to the activity, hands the
 * application context to MessageHelper so server messages can be toasted, settles the log tag, and
 * logs the call. Subclasses then use addFragment to put fragments into their layout.
 */
package com.ralsadex.mhs.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.logging.MessageHelper;

/**
 * Base of the app's activities: keeps the log tag (read as tag or TAG) and the context, logs the
 * life cycle, hands the app context to MessageHelper and adds fragments to a container.
 */
public class BaseActivity extends Activity {
    /**
     * Field initializers run before onCreate, so a subclass can assign either tag or TAG in its
     * own initializer or constructor and onCreate will reconcile the two.
     */
    public String tag = getClass().getSimpleName();
    public String TAG = tag;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        MessageHelper.init(this);
        // Only TAG was changed, so take it as the tag. For example, if a subclass sets TAG to
        // "Home", tag becomes "Home". When both fields were changed, tag wins.
        if (!tag.equals(TAG) && tag.equals(getClass().getSimpleName())) {
            tag = TAG;
        }
        TAG = tag;
        Logger.debug(tag, "onCreate()");
    }

    public void addFragment(Fragment fragment, int containerId) {
        // commitAllowingStateLoss does not throw after the state has been saved, as commit would,
        // but the add can then be lost when the activity is restored.
        getFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
