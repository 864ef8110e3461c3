/*
 * Turns one text reply from a glucose meter into a GlucoseDiary, or null when the reply cannot be
 * used. parse splits the text with a regular expression into its captured fields. It then sets a
 * time, a reading and a time-of-day slot on the diary, and returns null at the first step that
 * yields a negative value. The time is the phone's current clock, not the meter's date and time
 * fields, and the slot comes from that time's hour and minute alone.
 */
package com.ralsadex.mhs.phone.diabetes.parser;

import android.util.Log;

import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 解析血糖仪返回的文本数据，格式：CR NO DATE TIME RESULT UNIT
 * 
 * 时间取当前时间，血糖值取 RESULT 字段，测量时间段由时间计算
 * 
 */
public class GlucoseDiaryParser {

    private static final String LOG_TAG = "0106";

    private String data = null;

    public GlucoseDiaryParser(String data) {
        this.data = data;
    }

    public GlucoseDiary parse() {

        final GlucoseDiary gluDiary;

        final List<String> subStrList = splitFields();

        // An empty list means the pattern did not match, so null is returned before any diary is
        // created.
        if (subStrList == null || subStrList.size() == 0) {
            gluDiary = null;
        } else {

            // 创建Bean 时间；血糖 - Value； testTiming
            gluDiary = new GlucoseDiary();

            // 解析时间
            long time = parseTime(subStrList);
            if (time < 0) {
                Log.i(LOG_TAG, "time=" + time);
                return null;
            } else
                gluDiary.setCreateTime(time);

            // 解析血糖值
            float value = parseValue(subStrList);
            if (value < 0) {
                Log.i(LOG_TAG, "value=" + value);
                return null;
            } else
                gluDiary.setValue(value);

            // 计算测量时间段
            int testTiming = timingFor(time);
            if (testTiming < 0) {
                Log.i(LOG_TAG, "testTiming=" + testTiming);
                return null;
            } else
                gluDiary.setTestTiming(testTiming);

        }

        return gluDiary;
    }

    private List<String> splitFields() {

        final List<String> subStrList = new ArrayList<String>();

        StringBuilder builder = new StringBuilder();
        builder.append("^");

        // The first line of the reply, up to CRLF, is skipped, and the fields are read from the
        // line after it.
        builder.append(".*\\r\\n");

        // Ten groups are captured in order: two numbers, month, day, hour, minute, second, any
        // text stuck to the seconds, the result, and the rest of the line as unit.
        builder.append("(\\d+)").append("\\s+");
        builder.append("(\\d+)").append("\\s+");
        builder.append("(\\d{2})\\-(\\d{2})").append("\\s+");
        builder.append("(\\d{2}):(\\d{2}):(\\d{2})(\\S*)").append("\\s+");
        // The result is either a decimal such as 5.6 or a run of letters; a bare whole number like
        // 6 does not match.
        builder.append("(\\d+\\.\\d+|[a-zA-Z]+)").append("\\s+");
        builder.append("(.*)");
        builder.append("$");

        Log.i(LOG_TAG, "pattern=" + builder.toString() + ", mData=" + this.data);

        Pattern p = Pattern.compile(builder.toString());
        Matcher m = p.matcher(this.data);
        // Without MULTILINE, ^ and $ anchor to the whole input, so the reply must be the header
        // line plus exactly one data line.
        if (m.find()) {
            for (int i = 1; i <= m.groupCount(); i++) {
                String subStrGroup = m.group(i);
                subStrList.add(subStrGroup);
            }
        } else {
            Log.i(LOG_TAG, "matcher.find() false");
        }

        Log.i(LOG_TAG, "getSubStr=" + subStrList);

        return subStrList;
    }

    private long parseTime(List<String> subStrList) {
        return System.currentTimeMillis();
    }

    private float parseValue(List<String> subStrList) {
        float value = -1;

        try {
            // Index 8 holds capture group 9, the result, so "5.6" gives 5.6f; a letters-only
            // result throws, value stays -1, and parse returns null.
            value = Float.parseFloat(subStrList.get(8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private int timingFor(long millis) {

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTimeInMillis(millis);

        // Both sides of every comparison come from toMillis on the same fixed day, so only time of
        // day counts: 12:45 is at or after 12:30 and before 15:00, giving 4, and 03:10 gives 8.
        final long nowMillis = toMillis(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

        final long midnightStart = toMillis(0, 0);

        final long earlyBreakfastStart = toMillis(5, 0);
        final long breakfastStart = toMillis(8, 0);
        final long lunchStart = toMillis(11, 0);
        final long noonRestTimeStart = toMillis(12, 30);
        final long dinnerStart = toMillis(15, 0);
        final long vespertineRestTimeStart = toMillis(18, 0);
        final long lastSleepTimeStart = toMillis(21, 0);

        // Lower bounds are inclusive: 0:00 to 5:00 is 8, then 1 to 7 for the spans ending 8:00,
        // 11:00, 12:30, 15:00, 18:00, 21:00 and the rest of the day.
        if (nowMillis >= midnightStart && nowMillis < earlyBreakfastStart) {

            return 8;
        } else if (nowMillis >= earlyBreakfastStart && nowMillis < breakfastStart) {

            return 1;
        } else if (nowMillis >= breakfastStart && nowMillis < lunchStart) {

            return 2;
        } else if (nowMillis >= lunchStart && nowMillis < noonRestTimeStart) {

            return 3;
        } else if (nowMillis >= noonRestTimeStart && nowMillis < dinnerStart) {

            return 4;
        } else if (nowMillis >= dinnerStart && nowMillis < vespertineRestTimeStart) {

            return 5;
        } else if (nowMillis >= vespertineRestTimeStart && nowMillis < lastSleepTimeStart) {

            return 6;
        } else if (nowMillis >= lastSleepTimeStart) {

            return 7;
        }

        return -1;
    }

    private long toMillis(int hour, int minute) {

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(0, 0, 0, hour, minute);
        return cal.getTimeInMillis();
    }

}
