/*
 * Keeps a resume timestamp per page name in a map. Any event other than RESUME removes that
 * timestamp and logs the elapsed milliseconds, so each RESUME pairs with the next PAUSE of the
 * same name.
 */
package com.ralsadex.mhs.phone.statistics;

import android.content.Context;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.statistics.events.PageEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics: logs how long each page stayed in view, from its RESUME to its PAUSE.
 */
public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    private static StatisticsManager instance;

    private final Map<String, Long> resumedAt = new HashMap<String, Long>();

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public synchronized void onPageEvent(String pageName, PageEvent event, Object extra) {
        if (event == PageEvent.RESUME) {
            // A second RESUME without a PAUSE overwrites the earlier time, so the span is measured
            // from the latest resume.
            resumedAt.put(pageName, System.currentTimeMillis());
        } else {
            Long start = resumedAt.remove(pageName);
            // A PAUSE with no recorded RESUME logs nothing. Example: RESUME at 1000 ms and PAUSE
            // at 4500 ms logs 3500 ms.
            if (start != null) {
                Logger.info(TAG, "page " + pageName + " shown " + (System.currentTimeMillis() - start) + " ms");
            }
        }
    }
}
