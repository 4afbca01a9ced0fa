/*
 * Converts millisecond timestamps into display strings and calendar numbers. getHumanReadableDiff
 * buckets an elapsed span into phrases such as "now", "5 minutes", "yesterday" or "2 years",
 * treating a month as 30 days. The local-friendly variant instead shows the clock time under 24
 * hours, day and month within the same two-digit year, and day, month and year otherwise. The
 * "Now" methods pass System.currentTimeMillis() as the newer instant. Calendar fields are read
 * through a new SimpleDateFormat on each call, in the default time zone, and feed the day-of-year
 * arithmetic in getDifferenceInDays.
 */
package com.zalsalia.onecard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtility {

    // The smallest value for both are:
    // 1 seconds
    // 1 minute
    // 1 hour
    // 1 day
    // 1 week
    // 1 month
    // 1 year

    private static final String SEPARATOR=" ";
    private static final String NOW = "now";
    private static final String SECOND = "second";
    private static final String SECONDS = "seconds";
    private static final String MINUTE = "minute";
    private static final String MINUTES = "minutes";
    private static final String HOUR = "hour";
    private static final String HOURS = "hours";
    private static final String YESTERDAY = "yesterday";
    private static final String DAY = "day";
    private static final String DAYS = "days";
    private static final String WEEK = "week";
    private static final String WEEKS = "weeks";
    private static final String MONTH = "month";
    private static final String MONTHS = "months";
    private static final String YEAR = "year";
    private static final String YEARS = "years";

    /**
     * Spans shorter than this many seconds become "now", so the seconds branch below only returns
     * 30 to 59.
     */
    private static final int NOW_DIFFERENCE_IN_SECONDS = 30;

    public static String getHumanReadableDiff(long newDate, long oldDate) {

        // Each unit is truncated by integer division. For example, 90,000,000 ms gives 90000 s,
        // 1500 min, 25 h and 1 day, which returns "yesterday". If oldDate is later than newDate,
        // seconds is negative and the result is "now".
        int seconds = (int) ((newDate - oldDate) / 1000L);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;
        int weeks = days / 7;
        // assume it is 30 days
        int months = days / 30;
        // Years come from 30-day months, so a year here is 360 days; 365 days gives 12 months and
        // 1 year.
        int years = months / 12;

        // Branches are tried from the smallest unit up. For example, 6 days gives "6 days", 13
        // days gives "1 week", 29 days gives "4 weeks" and 30 days gives "1 month".
        if (seconds < NOW_DIFFERENCE_IN_SECONDS)
            return NOW;
        else if (seconds < 60)
            return seconds == 1 ? seconds + SEPARATOR + SECOND : seconds + SEPARATOR + SECONDS;
        else if (minutes < 60)
            return minutes == 1 ? minutes + SEPARATOR + MINUTE : minutes + SEPARATOR + MINUTES;
        else if (hours < 24)
            return hours == 1 ? hours + SEPARATOR + HOUR : hours + SEPARATOR + HOURS;
        else if (days == 1)
            return YESTERDAY;
        else if (days < 7)
            return days == 1 ? days + SEPARATOR + DAY : days + SEPARATOR + DAYS;
        else if (days < 30)
            return weeks == 1 ? weeks + SEPARATOR + WEEK : weeks + SEPARATOR + WEEKS;
        else if (months < 12)
            return months == 1 ? months + SEPARATOR + MONTH : months + SEPARATOR + MONTHS;
        else
            return years == 1 ? years + SEPARATOR + YEAR : years + SEPARATOR + YEARS;
    }

    public static String getHumanReadableDiffLocalFriendly(long newDate, long oldDate) {
        // Only the hour count matters here; 24 hours or more falls through to the year comparison.
        int hours = (int) ((newDate - oldDate) / 1000L) / 60 / 60;
        if (hours < 24) {
            // oldDate is shown as HH:mm, such as "14:05", even when it fell on the previous
            // calendar day.
            return TimestampUtility.getHourMilliseconds(oldDate);
        } else if (!TimestampUtility.getYearMillisecondsString(newDate).equals(TimestampUtility.getYearMillisecondsString(oldDate))) {
            return TimestampUtility.getDayMonthYearMilliseconds(oldDate);
        }
        return TimestampUtility.getDayMonthMilliseconds(oldDate);
    }

    public static String getHumanReadableDiffNow(long oldDate) {
        long newDate = System.currentTimeMillis();
        return getHumanReadableDiff(newDate, oldDate);
    }

    public static String getHumanReadableDiffNowLocalFriendly(long oldDate) {
        long newDate = System.currentTimeMillis();
        return getHumanReadableDiffLocalFriendly(newDate, oldDate);
    }

    /**
     * layout is a SimpleDateFormat pattern. ParseException is thrown when the start of timestamp
     * does not match it, and the result is interpreted in the default time zone unless the pattern
     * carries a zone.
     */
    public static long getTimeFromString(String timestamp, String layout) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(layout);
        Date d = simpleDateFormat.parse(timestamp);
        return d.getTime();
    }

    public static String getTimeMilliseconds(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static String getHourMilliseconds(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    public static String getDayMonthMilliseconds(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM");
        return simpleDateFormat.format(date);
    }

    public static String getDayMonthYearMilliseconds(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yy");
        return simpleDateFormat.format(date);
    }

    /**
     * The "yy" pattern gives a two-digit year, so getYearMilliseconds turns 2024 into 24.
     * getDifferenceInDays works with that value.
     */
    public static String getYearMillisecondsString(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy");
        return simpleDateFormat.format(date);
    }

    public static String getMonthMillisecondsString(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        return simpleDateFormat.format(date);
    }

    public static String getDayMillisecondsString(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Reads the four-digit "yyyy" year, unlike getYearMilliseconds.
     */
    private static boolean isLeapYearTimeStamp(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        int year = Integer.valueOf(simpleDateFormat.format(date));
        return isLeapYear(year);
    }

    public static int getYearMilliseconds(long milliseconds) {
        return Integer.valueOf(getYearMillisecondsString(milliseconds));
    }

    // starts from 1
    public static int getMonthMilliseconds(long milliseconds) {
        return Integer.valueOf(getMonthMillisecondsString(milliseconds));
    }

    public static int getDayMilliseconds(long milliseconds) {
        return Integer.valueOf(getDayMillisecondsString(milliseconds));
    }

    /**
     * Applies the Gregorian rule: divisible by 4, except centuries not divisible by 400. So 1900
     * gives false and 2000 gives true.
     */
    private static boolean isLeapYear(int year) {
        if (year%4!=0)
            return false;
        else {
            if (year%100!=0)
                return true;
            else {
                if (year%400!=0)
                    return false;
                else
                    return true;
            }
        }
    }

    // starting from January, arrayreturn[month - 1]
    public static int[] getDaysOfMonth(int year) {
        // Index 0 is January, and only February depends on the year.
        int[] daysOfMonths = new int[12];
        if (isLeapYear(year))
            daysOfMonths[1] = 29;
        else
            daysOfMonths[1] = 28;
        daysOfMonths[0] = 31;
        daysOfMonths[2] = 31;
        daysOfMonths[3] = 30;
        daysOfMonths[4] = 31;
        daysOfMonths[5] = 30;
        daysOfMonths[6] = 31;
        daysOfMonths[7] = 31;
        daysOfMonths[8] = 30;
        daysOfMonths[9] = 31;
        daysOfMonths[10] = 30;
        daysOfMonths[11] = 31;
        return daysOfMonths;
    }

    // month starts from 1
    public static int getNumberOfDays(int year, int month) {
        int[] daysOfMonth = getDaysOfMonth(year);
        // month must be 1 to 12; any other value throws ArrayIndexOutOfBoundsException.
        return daysOfMonth[month - 1];
    }

    // starts from 1
    public static int getDayOfYear(int year, int month, int day) {
        // Sums the lengths of the months before month, then adds day. For 2024, month 3, day 1: 31
        // + 29 + 1 = 61.
        int dayOfYear = 0;
        for (int i = 1; i < month; i++) {
            dayOfYear += getNumberOfDays(year, i);
        }
        dayOfYear += day;
        return dayOfYear;
    }

    /**
     * Counts calendar-date changes rather than 24-hour periods, and the result is the same
     * whichever argument is earlier.
     */
    public static int getDifferenceInDays(long before, long now) {
        int beforeYear = getYearMilliseconds(before);
        int nowYear = getYearMilliseconds(now);

        int beforeDayOfYear = getDayOfYear(getYearMilliseconds(before), getMonthMilliseconds(before), getDayMilliseconds(before));
        int nowDayOfYear = getDayOfYear(getYearMilliseconds(now), getMonthMilliseconds(now), getDayMilliseconds(now));

        // Within one year the answer is the absolute gap between day-of-year values.
        if (beforeYear == nowYear)
            return Math.abs(beforeDayOfYear - nowDayOfYear);
        else {
            int sumDays = 0;
            if (beforeYear > nowYear) {
                // Adds the full length of each year from the earlier year up to, but not
                // including, the later one. It then adds the day-of-year offset between the two
                // dates.
                for (int i = nowYear; i < beforeYear ; i++) {
                    // Day 31 of month 12 is the length of year i, 365 or 366.
                    sumDays += getDayOfYear(i, 12, 31);
                }
                sumDays += beforeDayOfYear - nowDayOfYear;
            } else {
                for (int i = beforeYear; i < nowYear; i++) {
                    sumDays += getDayOfYear(i, 12, 31);
                }
                // Example: from 31 Dec of year 23 (day 365) to 1 Jan of year 24 (day 1), the
                // result is 365 + 1 - 365 = 1.
                sumDays += nowDayOfYear - beforeDayOfYear;
            }
            return sumDays;
        }
    }
}
