/*
 * Each test works on the test application's preferences through AppConfiguration, moving the saved
 * last-win time back by calendar days to imitate days passing, then checks today's wins and the
 * streak. The last two tests call TimestampUtility with fixed local dates, so their results do not
 * depend on when the tests run.
 */
package com.zalsalia.onecard;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The rules the home screen's figures rest on: AppConfiguration's day logic and TimestampUtility. */
@RunWith(RobolectricTestRunner.class)
public class StatsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Moves the saved time of the last win back by whole calendar days. */
    private void lastWinDaysAgo(int days) {
        // Calendar arithmetic, not subtracting 24 hours, keeps this a whole calendar day even
        // across a daylight-saving change.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // Writes the raw "ts" key, so this only has an effect while that is the key
        // AppConfiguration keeps the last win under.
        AppConfiguration.putSavedLong(context, "ts", calendar.getTimeInMillis());
    }

    private static long at(int year, int month, int day, int hour) {
        // month is 0-based as in Calendar, where JANUARY is 0, and the time is local.
        return new GregorianCalendar(year, month, day, hour, 0).getTimeInMillis();
    }

    @Test
    public void todaysWinsGoBackToZeroOnANewDay() {
        AppConfiguration.increaseWin(context);
        AppConfiguration.increaseWin(context);
        assertEquals(2, AppConfiguration.getWinsToday(context));
        lastWinDaysAgo(1);
        // A last win dated yesterday means none today, with no new call needed to clear the count.
        assertEquals(0, AppConfiguration.getWinsToday(context));

        // Also when the game screen stayed open over midnight: yesterday's 2 wins and today's
        // first do not make a 3rd win today.
        AppConfiguration.increaseWin(context);
        AppConfiguration.increaseWin(context);
        lastWinDaysAgo(1);
        // This win counts from 0 because the last win is dated yesterday: today's count is 1, and
        // with no third win in one day the streak stays 0.
        AppConfiguration.increaseWin(context);
        assertEquals(1, AppConfiguration.getWinsToday(context));
        assertEquals(0, AppConfiguration.getStreak(context));
    }

    @Test
    public void onlyTheThirdWinOfADayRaisesTheStreak() {
        // Streak after wins 1 to 4: it rises only at the third, and the fourth adds nothing.
        int[] streakAfter = {0, 0, 1, 1};
        for (int expected : streakAfter) {
            AppConfiguration.increaseWin(context);
            assertEquals(expected, AppConfiguration.getStreak(context));
        }
    }

    @Test
    public void theStreakSurvivesADayAndDropsAfterAMissedOne() {
        for (int i = 0; i < 3; i++) AppConfiguration.increaseWin(context);
        lastWinDaysAgo(1);
        // A completed day yesterday keeps the streak at 1; a last win two days back means a day
        // was missed, and it reads 0.
        assertEquals(1, AppConfiguration.getStreak(context));
        lastWinDaysAgo(2);
        assertEquals(0, AppConfiguration.getStreak(context));
    }

    @Test
    public void dayDifferenceCountsCalendarDaysAcrossAYearsEndAndALeapDay() {
        // 23:00 to 01:00 is only 2 hours but crosses midnight, so it counts as 1 day; swapping the
        // arguments gives the same result.
        assertEquals(1, TimestampUtility.getDifferenceInDays(at(2024, Calendar.DECEMBER, 31, 23), at(2025, Calendar.JANUARY, 1, 1)));
        assertEquals(1, TimestampUtility.getDifferenceInDays(at(2025, Calendar.JANUARY, 1, 1), at(2024, Calendar.DECEMBER, 31, 23)));
        // 2024 is a leap year, so it is 366 days to the same time the next January.
        assertEquals(366, TimestampUtility.getDifferenceInDays(at(2024, Calendar.JANUARY, 1, 12), at(2025, Calendar.JANUARY, 1, 12)));
        // Feb 28 to Mar 1 spans Feb 29 in 2024 (2 days) but not in 2023 (1 day).
        assertEquals(2, TimestampUtility.getDifferenceInDays(at(2024, Calendar.FEBRUARY, 28, 12), at(2024, Calendar.MARCH, 1, 12)));
        assertEquals(1, TimestampUtility.getDifferenceInDays(at(2023, Calendar.FEBRUARY, 28, 12), at(2023, Calendar.MARCH, 1, 12)));
    }

    @Test
    public void humanReadableDifferences() {
        long now = at(2026, Calendar.JUNE, 15, 12);
        long second = 1000L, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
        // 10 seconds reads as now and 45 as seconds; 25 hours reads as yesterday, 15 days rounds
        // down to 2 weeks (15 / 7 ≈ 2.1) and 400 days to 1 year.
        assertEquals("now", TimestampUtility.getHumanReadableDiff(now, now - 10 * second));
        assertEquals("45 seconds", TimestampUtility.getHumanReadableDiff(now, now - 45 * second));
        assertEquals("5 minutes", TimestampUtility.getHumanReadableDiff(now, now - 5 * minute));
        assertEquals("yesterday", TimestampUtility.getHumanReadableDiff(now, now - day - hour));
        assertEquals("2 weeks", TimestampUtility.getHumanReadableDiff(now, now - 15 * day));
        assertEquals("1 year", TimestampUtility.getHumanReadableDiff(now, now - 400 * day));
    }
}
