/*
 * Base fragment for the app's pages. onAttach stores the host activity, and onCreate reconciles
 * the two tag fields the same way BaseActivity does. addFragment can put the new fragment on the
 * back stack. startSync is the single entry point for uploads and runs whatever syncData a page
 * overrides.
 */
package com.ralsadex.mhs.android;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.mhs.android.logging.Logger;

/**
 * Base of the app's fragments: the host activity and context (set on attach), the root view
 * (rootView), the log tag (read as tag or TAG), adding fragments and the upload hook.
 */
public class BaseFragment extends Fragment {
    public String tag = getClass().getSimpleName();
    public String TAG = tag;
    public Context context;
    public Activity activity;
    public View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // activity and context stay null until the fragment is attached, so code running earlier
        // must not use them.
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This check runs before super.onCreate, after the subclass initializers have had a chance
        // to set TAG. A TAG-only change is copied into tag.
        if (!tag.equals(TAG) && tag.equals(getClass().getSimpleName())) {
            tag = TAG;
        }
        TAG = tag;
        super.onCreate(savedInstanceState);
        Logger.debug(tag, "onCreate()");
    }

    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        // This uses the fragment's own getFragmentManager, the one that holds this fragment, so
        // the new fragment goes into a container of the host activity's layout.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(containerId, fragment);
        if (addToBackStack) {
            // With the transaction on the back stack, pressing Back removes the added fragment
            // instead of leaving the screen.
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Uploads what the page has saved, through syncData. */
    public void startSync() {
        // startSync adds nothing of its own, so a page without a syncData override uploads
        // nothing.
        syncData();
    }

    /** Pages that upload their records override this. */
    public void syncData() {
    }
}
