/*
 * Turns engine and system timestamps into display texts and day comparisons. Most methods that
 * take a point in time first pass it through castToTimestampPatternLength, so seconds and
 * milliseconds for the same instant give the same text. Formatting uses the default locale and
 * time zone with a fresh SimpleDateFormat per call. The relative texts compare with the current
 * clock: same calendar day, yesterday, same year, or a window measured from today's midnight.
 */
package com.vc.utils.convertvalues;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and time texts of the app. Times from the engine may come in seconds; they are brought to
 * the 13-digit millisecond length (the timestamp pattern length) before they are read.
 */
public final class DateTimeHelper {

    private static final int TIMESTAMP_PATTERN_LENGTH = 13;

    private DateTimeHelper() {
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Pads or cuts a positive timestamp to 13 digits, so seconds become milliseconds. */
    public static long castToTimestampPatternLength(long time) {
        // Zero and negative values pass unchanged, since the loop below would never leave zero and
        // would push a negative value ever further from the range.
        if (time <= 0) {
            return time;
        }
        // Example: seconds value 1,700,000,000 (10 digits) is multiplied by 10 three times to
        // 1,700,000,000,000; a 13-digit value passes both loops untouched.
        while (time < 1_000_000_000_000L) {
            time *= 10;
        }
        // Fourteen or more digits, such as microseconds, are divided down, dropping the low
        // digits: 1,700,000,000,000,000 becomes 1,700,000,000,000.
        while (time >= 10_000_000_000_000L) {
            time /= 10;
        }
        return time;
    }

    public static long getTimestampInPatterLength(long time) {
        return castToTimestampPatternLength(time);
    }

    /**
     * A new SimpleDateFormat per call, because instances are not thread-safe.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Scaled like the formatters so the day comparisons accept seconds too.
     */
    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(castToTimestampPatternLength(time));
        return calendar;
    }

    public static String getCurrentFileFormatDate() {
        return format("yyyyMMdd_HHmmss", System.currentTimeMillis());
    }

    public static String getCrashTime() {
        return format("yyyy-MM-dd_HH-mm-ss", System.currentTimeMillis());
    }

    public static String getDateTimeInPreferredFormat() {
        return getDateTimeInPreferredFormat(System.currentTimeMillis());
    }

    public static String getDateTimeInPreferredFormat(long time) {
        return format("dd.MM.yyyy HH:mm", castToTimestampPatternLength(time));
    }

    public static String getYearMonthDayHourMinStr(long time) {
        return format("yyyy.MM.dd HH:mm", castToTimestampPatternLength(time));
    }

    public static String getTimeOfDayString(long time) {
        return format("HH:mm", castToTimestampPatternLength(time));
    }

    public static String getTimeOfDayWithSecString12HourFormat(long time) {
        return format("h:mm:ss a", castToTimestampPatternLength(time));
    }

    /** Microseconds (a sensor event's nanoseconds / 1000) as a time of day with milliseconds. */
    public static String getTimeStringWithMilis(long micros) {
        // Dividing by 1000 gives the milliseconds Date expects; this value does not go through
        // castToTimestampPatternLength.
        return format("HH:mm:ss.SSS", micros / 1000);
    }

    public static String getDayStr(long time) {
        return format("d", castToTimestampPatternLength(time));
    }

    public static String getMonthName(long time) {
        return format("MMMM", castToTimestampPatternLength(time));
    }

    public static String getYearStr(long time) {
        return format("yyyy", castToTimestampPatternLength(time));
    }

    public static String getDateAndMonth(Calendar calendar) {
        return format("d MMMM", calendar.getTimeInMillis());
    }

    /** An elapsed time in milliseconds as M:SS, or H:MM:SS from an hour on. */
    public static String getTimeString(long elapsedMillis) {
        // Whole seconds, rounding down. Example: 3,725,000 ms is 3,725 s, one hour, giving
        // 1:02:05; 65,000 ms gives 01:05, with zero-padded minutes.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
        long hours = seconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getDuration(long durationMillis) {
        return getTimeString(durationMillis);
    }

    public static String getMinSecStr(long millis) {
        // Unlike getTimeString this never switches to hours: 3,725,000 ms gives 62:05.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Same day by year and day of year, each in its Calendar's own time zone; the time of day is
     * ignored.
     */
    public static boolean getTheDatesEquality(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean itDifferentDays(long first, long second) {
        return !getTheDatesEquality(calendar(first), calendar(second));
    }

    public static boolean itYesterdayDate(long time) {
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day of year rolls back across month and year ends, so on the first of
        // January yesterday is the last day of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return getTheDatesEquality(calendar(time), yesterday);
    }

    public static boolean itCurrentYear(long time) {
        return calendar(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean lessThanMinuteHasPassed(long time) {
        // A time in the future also counts, since the difference is then negative.
        return System.currentTimeMillis() - castToTimestampPatternLength(time) < DateUtils.MINUTE_IN_MILLIS;
    }

    /** Today's time of day, the yesterday text, or the date (with the year when not this one). */
    public static String getAppFormattedDateTime(long time, Context context, int yesterdayResId) {
        long millis = castToTimestampPatternLength(time);
        if (!itDifferentDays(millis, System.currentTimeMillis())) {
            return getTimeOfDayString(millis);
        }
        if (itYesterdayDate(millis)) {
            return context.getString(yesterdayResId);
        }
        // Within the current year the day and short month name are shown; other years get
        // two-digit day, month and year. Future days after today also land here.
        return format(itCurrentYear(millis) ? "d MMM" : "dd.MM.yy", millis);
    }

    /** The last call or message time: today's time of day, else the date, short or with the time. */
    public static String getLastActionTime(long time, boolean isShort) {
        long millis = castToTimestampPatternLength(time);
        if (!itDifferentDays(millis, System.currentTimeMillis())) {
            return getTimeOfDayString(millis);
        }
        return format(isShort ? "dd.MM.yy" : "dd.MM.yy HH:mm", millis);
    }

    private static String relativeDay(long millis) {
        // Relative to now at day granularity, so the platform gives words such as today or
        // yesterday in the device language.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }

    /** The text over a day's items: today or yesterday, else the day and month (and year). */
    public static String makeDayDividerTxt(long time) {
        long millis = castToTimestampPatternLength(time);
        // Only today and yesterday get the relative word; other days get the full month name, with
        // the year added outside the current year.
        if (!itDifferentDays(millis, System.currentTimeMillis()) || itYesterdayDate(millis)) {
            return relativeDay(millis);
        }
        return format(itCurrentYear(millis) ? "d MMMM" : "d MMMM yyyy", millis);
    }

    /** A conference's day: today or tomorrow, else the day, month and week day. */
    public static String makeConferenceDayText(long startTime) {
        long millis = castToTimestampPatternLength(startTime);
        // Whole days from today's midnight, rounded down. Example: tomorrow at 10:00 is 34 hours
        // after midnight, so days is 1 and the relative word is used; the day after tomorrow gives
        // 2 and falls to the full date.
        long days = TimeUnit.MILLISECONDS.toDays(millis - getMidnightTime());
        // A start before midnight is excluded first, because toDays rounds a negative span toward
        // zero and would give 0.
        if (millis >= getMidnightTime() && days < 2) {
            return relativeDay(millis);
        }
        return format("d MMMM, EEEE", millis);
    }

    public static long getMidnightTime() {
        return todayAtStartOfDay().getTime();
    }

    public static Date todayAtStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        // Setting HOUR_OF_DAY rather than HOUR zeroes the hour regardless of AM or PM, giving
        // today's local midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date plusDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    public static Date calendarDate(int dayOfMonth, Month month, int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day so the result is that day's midnight; Month values
        // are 1-based and Calendar months start at 0, hence the minus one.
        calendar.clear();
        calendar.set(year, month.getValue() - 1, dayOfMonth);
        return calendar.getTime();
    }

    /** Today's place in a Monday-first week, 0 for Monday to 6 for Sunday. */
    public static int todayDayOfWeek() {
        // DayOfWeek values run from 1 for Monday to 7 for Sunday, so subtracting one gives 0 to 6
        // whatever the locale's first day of the week.
        return LocalDate.now().getDayOfWeek().getValue() - 1;
    }

    public static String weekDayShort(LocalDate date) {
        return date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }
}
