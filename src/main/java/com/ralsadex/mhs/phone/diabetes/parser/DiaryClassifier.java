/*
 * Helpers for the diary screens. Two of them add or remove a fragment over an activity's content
 * view, and one tests whether a glucose reading's timing is a before-meal band.
 */
package com.ralsadex.mhs.phone.diabetes.parser;

import android.app.Activity;
import android.app.Fragment;

import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;

/**
 * Shows and removes the diary screens' overlay fragments, and tells fasting readings apart.
 */
public class DiaryClassifier {

    /**
     * Shows the fragment over the whole screen.
     */
    public static void submit(Activity activity, Fragment fragment) {
        // The fragment goes over android.R.id.content with no back-stack entry, so it stays until
        // removeFragment takes it off.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    public static void removeFragment(Activity activity, Fragment fragment) {
        activity.getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * Fasting readings are those before a meal: timings 1, 3 and 5.
     */
    public static boolean isFasting(GlucoseDiary diary) {
        // Timings 2, 4, 6, 7 and 8, and the default 0, count as not fasting.
        return diary.testTiming == 1 || diary.testTiming == 3 || diary.testTiming == 5;
    }
}
