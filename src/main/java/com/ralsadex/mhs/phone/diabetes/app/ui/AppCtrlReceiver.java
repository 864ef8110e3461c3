/*
 * Turns app-control broadcasts from the pages, and the login broadcast, into calls on the main
 * frame activity.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.IntentConstants;
import com.ralsadex.mhs.phone.diabetes.sync.SyncManager;

/**
 * Carries out the APP_CTRL orders the pages send: leftMenu, gotoPage (loginAct) and userLogout;
 * on the login broadcast it runs the "init" sync for the user who logged in.
 */
class AppCtrlReceiver extends BroadcastReceiver {
    final MainFrameActivity activity;

    AppCtrlReceiver(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String order = intent.getStringExtra("order");
        String value = intent.getStringExtra("value");
        // The action is checked first because the login broadcast arrives through
        // LocalBroadcastManager without the order extra; only APP_CTRL intents are matched on
        // order.
        if (IntentConstants.actionLoginStatusChanged.equals(intent.getAction())) {
            new SyncManager().start("init");
        } else if ("leftMenu".equals(order)) {
            activity.toggleLeftMenu();
        } else if ("gotoPage".equals(order) && "loginAct".equals(value)) {
            // gotoPage with any other value is ignored.
            activity.showLogin();
        } else if ("userLogout".equals(order)) {
            // The value becomes the error text; null means the logout ended without an error
            // message.
            activity.finishLogout(value);
        }
    }
}
