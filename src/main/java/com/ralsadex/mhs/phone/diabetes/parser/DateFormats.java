/*
 * Shared formatter instances for diary dates, sync timestamps and amounts. decimalFormat prints
 * 3.0 as "3" and 2.46 as "2.5".
 */
package com.ralsadex.mhs.phone.diabetes.parser;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared date and number formats.
 */
public class DateFormats {

    /** "yyyy-MM-dd", as diaries store their date. */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /** "yyyy-MM-dd HH:mm:ss", as the sync stores update times. */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** Amounts with at most one decimal. */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.#");

    /**
     * Formats the current moment with the device's default time zone and locale.
     */
    public static String now() {
        return dateTimeFormat.format(new Date());
    }
}
