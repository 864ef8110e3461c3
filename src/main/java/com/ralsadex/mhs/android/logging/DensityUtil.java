/*
 * Converts design sizes to whole pixels using the display metrics of the context's resources.
 */
package com.ralsadex.mhs.android.logging;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp sizes to pixels for the screen of the given context.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int spToPx(Context context, float sp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private static int toPx(Context context, int unit, float value) {
        // Rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics()));
    }
}
