/*
 * Static helpers that round values to one decimal and format them with two decimals.
 */
package com.ralsadex.mhs.android.logging;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Rounding and formatting of measured values.
 */
public class NumberUtils {

    /** Rounded half up to one decimal: 6.25 gives 6.3. */
    public static float round(float value) {
        // Float.toString gives the shortest decimal form, so 2.35f rounds to 2.4 even though its
        // binary value is slightly below 2.35.
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** Two decimals: 1.5 gives "1.50". */
    public static String formatDecimal(double value) {
        // DecimalFormat rounds half-even and uses the locale's separator, so 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(value);
    }
}
