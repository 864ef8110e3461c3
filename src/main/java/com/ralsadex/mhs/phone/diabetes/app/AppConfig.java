/*
 * Stores string settings in two private SharedPreferences files, one for app settings and one for
 * diabetes settings. Access goes through a lazily created shared instance that caches each file on
 * first use. The static helpers read the current user session to decide the login state. When no
 * one is logged in, checkLogin also shows a reused toast and broadcasts a request to open the
 * login page.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;

public class AppConfig {

    private static final String TAG = AppConfig.class.getSimpleName();

    private static AppConfig instance;
    /**
     * Created once with the first caller's context and reused by later checkLogin calls.
     */
    private static Toast toast;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * 保存应用配置属性
     * 
     * @param context
     */
    public void saveAppConfig(Context context, String key, String value) {
        if (prefs == null) {
            // Cached on first use, so the context passed on later calls is not used to open the
            // file again.
            prefs = context.getSharedPreferences(AppConstants.PREF_APP_CONFIG, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored by the time this method returns.
        editor.commit();
    }

    public String getAppConfig(Context context, String key, String def) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(AppConstants.PREF_APP_CONFIG, Context.MODE_PRIVATE);
        }
        return prefs.getString(key, def);
    }

    private SharedPreferences prefs;

    private SharedPreferences diabetesPrefs;

    /**
     * 保存体征配置属性
     */
    public void saveDiabetesConfig(Context context, String key, String value) {
        if (diabetesPrefs == null) {
            diabetesPrefs = context.getSharedPreferences(AppConstants.PREF_DIABETES_CONFIG, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = diabetesPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * @return 获取体征配置属性
     */
    public String getDiabetesConfig(Context context, String key, String def) {
        if (diabetesPrefs == null) {
            diabetesPrefs = context.getSharedPreferences(AppConstants.PREF_DIABETES_CONFIG, Context.MODE_PRIVATE);
        }
        return diabetesPrefs.getString(key, def);
    }

    /**
     * 用户是否已登录
     * 
     * @param context
     * @return true : 已登录 false : 未登录
     */
    public static boolean isLoggedIn(Context context) {
        User user = UserSession.getCurrentUser(context);
        // All three must hold, so a user who logged in without remembering the login counts as
        // logged out.
        if (user != null && user.loggedIn && user.rememberLogin) {
            return true;
        }

        return false;
    }

    /**
     * Whether the glucose meter connects on its own: the stored device switch, on by default.
     */
    public static boolean isAutoConnect(Context context) {
        // Returns true when the key is missing or holds glu_device_switch_on; any other stored
        // value gives false.
        return "glu_device_switch_on".equals(getInstance().getDiabetesConfig(context, "glu_device_switch",
                "glu_device_switch_on"));
    }

    /**
     * 检查是否登录
     * 
     * @param context
     * @return true:已经登录 false:未登录
     */
    public static boolean checkLogin(Context context) {
        boolean isLogined = false;
        if (isLoggedIn(context)) {
            isLogined = true;
        }
        else {
            if (toast == null) {
                toast = Toast.makeText(context, context.getText(R.string.user_alert_need_login), Toast.LENGTH_SHORT);
            }
            toast.show();
            Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
            intent.putExtra("order", "gotoPage");
            intent.putExtra("value", "loginAct");
            // The context must be an Activity here, or this cast throws ClassCastException.
            Activity act = (Activity) context;
            act.sendBroadcast(intent);
        }

        return isLogined;
    }
}
