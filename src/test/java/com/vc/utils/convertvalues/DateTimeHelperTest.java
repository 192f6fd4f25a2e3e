/*
 * Checks DateTimeHelper's conversions: engine timestamps in seconds, milliseconds or microseconds
 * brought to milliseconds; elapsed times written as minutes and seconds, or with hours;
 * calendar-day comparison across mixed units; and the day-divider label.
 */
package com.vc.utils.convertvalues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimeHelperTest {

    @Test
    public void engineSecondsAndMicrosecondsBecomeMilliseconds() {
        // The three inputs have 10, 13 and 16 digits. Seconds are multiplied by 1000, milliseconds
        // are kept, and microseconds are divided by 1000, dropping 456; 0 stays 0.
        assertEquals(1_700_000_000_000L, DateTimeHelper.castToTimestampPatternLength(1_700_000_000L));
        assertEquals(1_700_000_000_123L, DateTimeHelper.castToTimestampPatternLength(1_700_000_000_123L));
        assertEquals(1_700_000_000_123L, DateTimeHelper.castToTimestampPatternLength(1_700_000_000_123_456L));
        assertEquals(0L, DateTimeHelper.castToTimestampPatternLength(0L));
    }

    @Test
    public void elapsedTimesShowHoursOnlyFromAnHourOn() {
        // 59 999 ms truncates to 59 s, and below an hour there is no hour field.
        assertEquals("00:59", DateTimeHelper.getTimeString(59_999));
        // getMinSecStr lets minutes pass 60: 3 661 000 ms is 61 min 1 s, while getTimeString gives
        // 1 h 1 min 1 s.
        assertEquals("61:01", DateTimeHelper.getMinSecStr(3_661_000));
        assertEquals("1:01:01", DateTimeHelper.getTimeString(3_661_000));
    }

    @Test
    public void daysCompareByCalendarDayWhateverTheUnit() {
        Calendar evening = Calendar.getInstance();
        evening.set(2024, Calendar.MARCH, 5, 23, 59, 0);
        Calendar morning = Calendar.getInstance();
        morning.set(2024, Calendar.MARCH, 5, 0, 1, 0);
        // 120 000 ms after 23:59 falls at 00:01 on the following day.
        long nextDay = evening.getTimeInMillis() + 120_000;
        // The first argument is in seconds and the second in milliseconds, yet the two must count
        // as the same day, so the units are normalised before the comparison.
        assertFalse(DateTimeHelper.itDifferentDays(evening.getTimeInMillis() / 1000, morning.getTimeInMillis()));
        assertTrue(DateTimeHelper.itDifferentDays(evening.getTimeInMillis(), nextDay));
        // Exactly 24 hours back from now is reported as yesterday.
        assertTrue(DateTimeHelper.itYesterdayDate(System.currentTimeMillis() - 24L * 3600_000));
    }

    @Test
    public void dayDividerNamesTodayElseGivesTheDate() {
        // A seconds value for the current moment gives the label "Today".
        assertEquals("Today", DateTimeHelper.makeDayDividerTxt(System.currentTimeMillis() / 1000));
        Calendar old = Calendar.getInstance();
        old.set(2020, Calendar.JANUARY, 7, 12, 0, 0);
        // A past millisecond time is written as the day number, the full month name and the year.
        assertEquals("7 January 2020", DateTimeHelper.makeDayDividerTxt(old.getTimeInMillis()));
    }
}
