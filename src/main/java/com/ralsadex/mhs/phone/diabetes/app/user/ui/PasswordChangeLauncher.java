/*
 * Starts WrapperActivity and passes the fragment class under RequestKeys.keyClass, so the wrapper
 * shows PasswordChangeFragment.
 */
package com.ralsadex.mhs.phone.diabetes.app.user.ui;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.RequestKeys;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

/**
 * Opens the password change page in a WrapperActivity with a nav bar.
 */
public class PasswordChangeLauncher {

    public static void launch(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        // The value 1 under "navBar" asks the wrapper for its nav bar.
        intent.putExtra("navBar", 1);
        intent.putExtra(RequestKeys.keyClass, PasswordChangeFragment.class);
        context.startActivity(intent);
    }
}
