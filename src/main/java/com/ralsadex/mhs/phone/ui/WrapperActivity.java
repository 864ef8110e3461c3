/*
 * Inflates act_wrapper and hides the nav bar unless the navBar extra is 1. Then, on a fresh start
 * only, it creates the page class through its public no-argument constructor and adds it to the
 * container. A click on the back button, or on any view given this as its listener, finishes the
 * activity.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.phone.RequestKeys;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * Hosts the Fragment class given in the extra RequestKeys.keyClass; with extra "navBar" 1 a nav
 * bar with a back button sits above it.
 */
public class WrapperActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wrapper);
        View navBar = findViewById(R.id.mainNavBar);
        // Any other value, or a missing extra, hides the bar.
        if (getIntent().getIntExtra("navBar", 0) == 1) {
            findViewById(R.id.leftButton).setOnClickListener(this);
        } else {
            navBar.setVisibility(View.GONE);
        }
        // After a restart the fragment manager brings the page back itself.
        if (savedInstanceState == null) {
            // The extra must be a Fragment class with an accessible no-argument constructor. Any
            // failure, including a missing extra, surfaces as an IllegalArgumentException naming
            // the class, null in that case.
            Class<?> pageClass = (Class<?>) getIntent().getSerializableExtra(RequestKeys.keyClass);
            try {
                addFragment((Fragment) pageClass.newInstance(), R.id.container);
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot host " + pageClass, e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
