/*
 * share builds a plain-text ACTION_SEND intent and wraps it in the system chooser under the title;
 * logEvent only writes one line to the log.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralsadex.mhs.android.logging.Logger;

/**
 * Shares a text and its link through the apps the phone offers, and logs share events.
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";

    /** containerId, iconRes and extra served the in-page share panel; the system chooser needs none. */
    public static void share(Activity activity, int containerId, int iconRes, String title, String text, String url, String extra) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link follows the text after one space. For example, text "Hi" and url "u" give "Hi
        // u", and by string concatenation a null url adds the word null.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void logEvent(String pageId, String eventId) {
        Logger.info(TAG, "event " + eventId + " on page " + pageId);
    }
}
