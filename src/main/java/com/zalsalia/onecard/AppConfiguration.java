/*
 * Stores player settings and statistics as key/value pairs in one private SharedPreferences file.
 * Typed get/put helpers open that file on each call, and every put commits synchronously. Win,
 * loss and XP counters are read, incremented and written back. A win also updates a per-day win
 * count and a last-win timestamp. Reaching three wins in one day adds one to a streak, and
 * getStreak sets the streak to zero when the stored timestamp is more than one day from now.
 */
package com.zalsalia.onecard;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfiguration {
    public static String APP_PREFERENCES = "com.zalsalia.onecard";

    /**
     * nullvalue is returned when key has never been written.
     */
    public static String getSavedString(Context context, String key, String nullvalue){
        SharedPreferences sp = context.getSharedPreferences(APP_PREFERENCES, context.MODE_PRIVATE);
        return sp.getString(key, nullvalue);
    }

    public static void putSavedString(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(APP_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static int getSavedInt(Context context, String key, int nullvalue){
        SharedPreferences sp = context.getSharedPreferences(APP_PREFERENCES, context.MODE_PRIVATE);
        return sp.getInt(key, nullvalue);
    }

    public static void putSavedInt(Context context, String key, int value){
        SharedPreferences sp = context.getSharedPreferences(APP_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getSavedLong(Context context, String key, long nullvalue){
        SharedPreferences sp = context.getSharedPreferences(APP_PREFERENCES, context.MODE_PRIVATE);
        return sp.getLong(key, nullvalue);
    }

    public static void putSavedLong(Context context, String key, long value){
        SharedPreferences sp = context.getSharedPreferences(APP_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean getSavedBoolean(Context context, String key, boolean nullvalue){
        SharedPreferences sp = context.getSharedPreferences(APP_PREFERENCES, context.MODE_PRIVATE);
        return sp.getBoolean(key, nullvalue);
    }

    public static void putSavedBoolean(Context context, String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences(APP_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getWins(Context context) {
        return getSavedInt(context, "win", 0);
    }

    public static int getXP(Context context) {
        return getSavedInt(context, "xp", 0);
    }

    public static void increaseXP(Context context) {
        // Read-modify-write on the stored value, so an XP of 4 becomes 5.
        setXP(context, getXP(context) + 1);
    }

    private static void setXP(Context context, int xp) {
        putSavedInt(context, "xp", xp);
    }

    public static int getLoss(Context context) {
        return getSavedInt(context, "loss", 0);
    }

    public static void increaseWin(Context context) {
        putSavedInt(context, "win", getWins(context) + 1);
        // increaseWinToday runs before setTS, so the day check inside getWinsToday compares
        // against the previous win's timestamp and a new day starts from 0.
        increaseWinToday(context);
        setTS(context);
        // Only the exact step to 3 counts: going from 2 to 3 wins today raises the streak once,
        // and a fourth or later win that day adds nothing.
        if (getWinsToday(context) == 3) {
            increaseStreak(context);
        }
    }

    public static void increaseLoss(Context context) {
        putSavedInt(context, "loss", getLoss(context) + 1);
    }

    public static int getStreak(Context context) {
        // Reading the streak can write: a day difference of 2 or more stores 0 before the value is
        // returned.
        if (!isValidDay(context))
            setStreak(context, 0);
        return getSavedInt(context, "streak", 0);
    }

    private static void increaseStreak(Context context) {
        // When called from increaseWin, setTS has just stored the current time, so the reset
        // inside getStreak does not fire here.
        setStreak(context, getStreak(context) + 1);
    }

    private static void increaseWinToday(Context context) {
        putSavedInt(context, "winToday", getWinsToday(context) + 1);
    }

    public static int getWinsToday(Context context) {
        int wins = getSavedInt(context, "winToday", 0);
        long ts = getLastTS(context);
        // A nonzero day difference clears the stored count and returns 0. With no timestamp
        // stored, getLastTS returns now, so the difference is 0 and the count is kept.
        if (TimestampUtility.getDifferenceInDays(System.currentTimeMillis(), ts) != 0) {
            wins = 0;
            putSavedInt(context, "winToday", wins);
        }
        return wins;
    }

    private static boolean isValidDay(Context context) {
        // A difference of 0 or 1 passes, while a gap of 2 days or more fails.
        return TimestampUtility.getDifferenceInDays(System.currentTimeMillis(), getLastTS(context)) <= 1;
    }

    private static void setStreak(Context context, int streak) {
        putSavedInt(context, "streak", streak);
    }

    private static void setTS(Context context) {
        putSavedLong(context, "ts", System.currentTimeMillis());
    }

    private static long getLastTS(Context context) {
        // Defaults to the current time, so before any win is recorded every day check behaves as
        // if the last win were just now.
        return getSavedLong(context, "ts", System.currentTimeMillis());
    }

    public static void setVibrate(Context context, boolean enable) {
        putSavedBoolean(context, "vibrate", enable);
    }

    public static boolean getVibrate(Context context) {
        // Vibration is on until it is explicitly set.
        return getSavedBoolean(context, "vibrate", true);
    }
}
