package com.ralsadex.mhs.phone;

import android.content.Context;

import com.ralsadex.mhs.phone.prefs.PreferenceStore;

/**
 * How the module runs: as the standalone app (its own package, with the tab bar) or inside the
 * larger program, and in which language; also names the current user's data folder.
 */
public class AppModeManager {
    private static AppModeManager instance;

    private final Context context;

    private AppModeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppModeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppModeManager(context);
        }
        return instance;
    }

    public static AppModeManager getAppConfig(Context context) {
        return getInstance(context);
    }

    /** True when running as the standalone app rather than inside the larger program. */
    public boolean isAppMode() {
        return AppConstants.APP_PACKAGE_NAME.equals(context.getPackageName());
    }

    public String getAppLocale() {
        return context.getResources().getConfiguration().locale.toString();
    }

    public String getLanguage() {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public boolean isChineseMode() {
        return AppConstants.LANGUAGE_ZH.equals(getLanguage());
    }

    public String getDatePattern() {
        return isChineseMode() ? "yyyy年MM月dd日" : "MMM d, yyyy";
    }

    /**
     * The current user's data folder name under /MHSPhone/diabetes/: the id of the user the
     * session last stored ("0" for the anonymous user). The sync writes there and the pages read
     * there.
     */
    public String getUserId() {
        return String.valueOf(PreferenceStore.getInstance(context, "cfg").get("last_user_id", 0L));
    }

    /** Sharing is offered wherever the page shows its share button. */
    public boolean isShareEnabled() {
        return true;
    }

    // Editions of the larger program; the standalone app is none of them.

    public static boolean isWhiteMode(Context context) {
        return false;
    }

    public static boolean isWhiteSkin(Context context) {
        return false;
    }

    public static boolean isSpecialMode(Context context) {
        return false;
    }

    public static boolean isLimitedMode(Context context) {
        return false;
    }

    public static boolean isLiteMode(Context context) {
        return false;
    }

    public static boolean isGuestMode(Context context) {
        return false;
    }

    public static boolean isStandardEdition(Context context) {
        return false;
    }

    public static boolean isExtendedEdition(Context context) {
        return false;
    }
}
