/*
 * Stand-in for Umeng's analytics SDK (an outside analytics service, served by no registry): it only
 * records what the app tells it. Called members only.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static boolean onlineConfigUpdated;
    public static boolean catchUncaughtExceptions;

    /**
     * Only sets a flag here, whereas Umeng's SDK fetches the online parameters from its servers.
     */
    public static void updateOnlineConfig(Context context) {
        onlineConfigUpdated = true;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }
}
