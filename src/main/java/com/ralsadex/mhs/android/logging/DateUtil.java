/*
 * Static date helpers built on Calendar and SimpleDateFormat. Everything works in the device's
 * default time zone. Day strings ("yyyy-MM-dd") are turned into millis by parseTime and back by
 * formatDate. Those conversions feed the day, month and week helpers, which use dayStart and
 * getMonthStart to cut a time down to a boundary. A new formatter is made on each call, so no
 * formatter is shared between threads.
 */
package com.ralsadex.mhs.android.logging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers: day strings are "yyyy-MM-dd" in the default time zone; month ranges run from the
 * first millisecond of a month to the first of the next one.
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";

    public static String format(Date date) {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String format(long millis) {
        return format(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        // The default locale here makes month names in patterns such as "MMM" follow the device
        // language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return format(millis, DAY);
    }

    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    /** The month and year: "Mar 2024", or "2024年03月" in Chinese mode. */
    public static String formatMonth(long millis, boolean chinese) {
        return format(millis, chinese ? "yyyy年MM月" : "MMM yyyy");
    }

    /** "2024-03-05" gives "03-05". */
    public static String formatDayLabel(String day) {
        // An unparsable day becomes 0, so its label is the date of millisecond 0 in the local
        // zone.
        return format(parseTime(day), "MM-dd");
    }

    /** A day string as midnight in millis; 0 when it does not parse. */
    public static long parseTime(String day) {
        try {
            // parse reads only a leading match and accepts short numbers, so "2024-3-5" parses to
            // 5 March 2024.
            return new SimpleDateFormat(DAY, Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A day string in the stored form, "yyyy-MM-dd". */
    public static String parseDate(String day) {
        // Normalizes loose input, for example "2024-3-5" gives "2024-03-05". Unparsable input
        // gives the day of millisecond 0.
        return formatDate(parseTime(day));
    }

    /** The time to the minute: seconds and milliseconds dropped. */
    public static long normalizeTime(long millis) {
        // The time is set in a Calendar so that the dropped fields follow the calendar rules.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getDayStart(long millis) {
        return dayStart(millis).getTimeInMillis();
    }

    public static long getMonthStart(long millis) {
        Calendar cal = dayStart(millis);
        // After the time is cut to midnight, setting day 1 gives the first millisecond of the
        // month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    public static long getNextMonthStart(long millis) {
        return addMonths(millis, 1);
    }

    public static long getPreviousMonthStart(long millis) {
        return addMonths(millis, -1);
    }

    /** 1 for January. */
    public static int getMonth(long millis) {
        // Calendar.MONTH counts from 0, hence the +1.
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    public static int getYear(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    public static int getDaysOfMonth(long millis) {
        return calendar(millis).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The days of the month of the given day, split into weeks that start on Monday; the first and
     * last weeks hold only the days inside the month.
     */
    public static List<List<String>> splitWeeks(String day) {
        List<List<String>> weeks = new ArrayList<List<String>>();
        // The walk starts on the first of the month, and the loop below stops at the first day of
        // the next month.
        Calendar cal = calendar(getMonthStart(parseTime(day)));
        int month = cal.get(Calendar.MONTH);
        List<String> week = null;
        while (cal.get(Calendar.MONTH) == month) {
            // A week is started on the first day (week is still null) and on every Monday. For
            // March 2024, where the 1st is a Friday, the first week is the 1st to the 3rd and the
            // next starts on the 4th.
            if (week == null || cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                week = new ArrayList<String>();
                weeks.add(week);
            }
            week.add(formatDate(cal.getTimeInMillis()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weeks;
    }

    /** 1 when the second date falls on a later day than the first, -1 on an earlier day, else 0. */
    public static int compareDate(Date first, Date second) {
        // Both dates are cut to local midnight, so two times on the same day compare as 0.
        long a = getDayStart(first.getTime());
        long b = getDayStart(second.getTime());
        return b > a ? 1 : (b < a ? -1 : 0);
    }

    /** 0 spring (March to May), 1 summer, 2 autumn, 3 winter (December to February). */
    public static int getCurrentSeason() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Shifts the 0-based month so that March becomes 0 and February becomes 11, then divides
        // by three. For example, March (2) gives 12 % 12 = 0, spring; June (5) gives 3 / 3 = 1;
        // December (11) gives 21 % 12 = 9, so 3; January (0) gives 10 / 3 = 3.
        return ((month + 10) % 12) / 3;
    }

    private static Calendar calendar(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal;
    }

    private static Calendar dayStart(long millis) {
        Calendar cal = calendar(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static long addMonths(long millis, int months) {
        // Starting from the month start means the result is always the first of a month, with no
        // day-of-month clamping.
        Calendar cal = calendar(getMonthStart(millis));
        cal.add(Calendar.MONTH, months);
        return cal.getTimeInMillis();
    }
}
