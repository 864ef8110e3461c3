/*
 * Once a user session is ready, loads a service class by name, creates it with its no-argument
 * constructor and starts it with the argument init.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.service.BaseService;

class LoginCallback implements UserSession.SessionCallback {
    final WelcomeActivity activity;

    LoginCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionReady() {
        Logger.log(activity.tag, "UserEventCallback :: OnLoginSucc()");
        // 执行用户数据同步
        try {
            Class<BaseService> userCls = (Class<BaseService>) Class.forName("com.ralsadex.mhs.phone.diabetes.e.b");
            BaseService service = userCls.newInstance();
            // Any failure to find, create or start the service is ignored, so the welcome flow
            // carries on.
            service.start("init");
        } catch (Exception e) {
        }
    }
}
