/*
 * Passes the logout check's outcome on to the settings page's logout broadcast.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import com.ralsadex.mhs.phone.diabetes.app.R;
import com.ralsadex.mhs.phone.http.UserService;

/**
 * Ends the settings page's logout: the session check's code goes out with the logout broadcast,
 * as an error when it is not 200.
 */
class LogoutCallback implements UserService.InfoCallback {
    final AppSettingsFragment fragment;

    LogoutCallback(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer code) {
        // Success gives null, meaning no error; any other code is formatted into
        // logout_server_error.
        fragment.sendLogoutBroadcast(code == UserService.ResultCode.CODE_OK ? null : fragment.getString(R.string.logout_server_error, code));
    }
}
