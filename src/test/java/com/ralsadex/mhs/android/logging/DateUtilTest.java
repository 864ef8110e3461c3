/*
 * Tests DateUtil's calendar helpers with times built from parseTime day strings plus some hours,
 * so each result must drop the time of day. The tests cover month starts across a year change,
 * month length in a leap year, and the split of a month into Monday-based weeks clipped to the
 * month. They also check that compareDate gives 1 for a later day, 0 for the same day and -1 for
 * an earlier one.
 */
package com.ralsadex.mhs.android.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DateUtilTest {

    @Test
    public void monthRangeRunsFromFirstDayToNextMonthAcrossTheYear() {
        long mid = DateUtil.parseTime("2023-12-15") + 13 * 3600 * 1000L;
        assertEquals(DateUtil.parseTime("2023-12-01"), DateUtil.getMonthStart(mid));
        assertEquals(DateUtil.parseTime("2024-01-01"), DateUtil.getNextMonthStart(mid));
        assertEquals(DateUtil.parseTime("2023-11-01"), DateUtil.getPreviousMonthStart(mid));
        assertEquals(12, DateUtil.getMonth(mid));
        assertEquals(29, DateUtil.getDaysOfMonth(DateUtil.parseTime("2024-02-10")));
    }

    @Test
    public void weeksOfTheMonthStartOnMondayAndStayInsideTheMonth() {
        // March 2024 starts on a Friday and ends on a Sunday.
        List<List<String>> weeks = DateUtil.splitWeeks("2024-03-20");
        // Five weeks: a short first week up to the first Sunday, then full weeks through the
        // month's last Sunday.
        assertEquals(5, weeks.size());
        assertEquals(Arrays.asList("2024-03-01", "2024-03-02", "2024-03-03"), weeks.get(0));
        assertEquals("2024-03-04", weeks.get(1).get(0));
        assertEquals(7, weeks.get(3).size());
        assertEquals(Arrays.asList("2024-03-25", "2024-03-26", "2024-03-27", "2024-03-28", "2024-03-29",
                "2024-03-30", "2024-03-31"), weeks.get(4));
    }

    @Test
    public void compareDateRejectsOnlyALaterDay() {
        Date now = new Date(DateUtil.parseTime("2024-03-20") + 10 * 3600 * 1000L);
        assertEquals(1, DateUtil.compareDate(now, new Date(DateUtil.parseTime("2024-03-21"))));
        assertEquals(0, DateUtil.compareDate(now, new Date(DateUtil.parseTime("2024-03-20") + 23 * 3600 * 1000L)));
        assertEquals(-1, DateUtil.compareDate(now, new Date(DateUtil.parseTime("2024-02-01"))));
    }
}
