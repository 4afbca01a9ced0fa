/*
 * Schedules and cancels one one-shot wakeup broadcast to NotificationReceiver. Both methods build
 * the same intent with request code 1, so cancelAlarm matches whatever setAlarm registered.
 * Because setAlarm cancels first, at most one such alarm is pending from these calls.
 */
package com.zalsalia.onecard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerUtility {
    public static void setAlarm(Context context, long time) {
        cancelAlarm(context);
        Intent notificationReceiverIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent one12hPendingIntent = PendingIntent.getBroadcast(context, 1,
                notificationReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
        // time is a delay in milliseconds added to the current wall-clock time, and RTC_WAKEUP
        // wakes the device when it is due.
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, one12hPendingIntent);
    }

    public static void setAlarm(Context context) {
        // 43200000 = 12h in ms
        setAlarm(context, 12L*60L*60L*1000L);
    }

    public static void cancelAlarm(Context context) {
        Intent notificationReceiverIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent one12hPendingIntent = PendingIntent.getBroadcast(context, 1,
                notificationReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
        alarm.cancel(one12hPendingIntent);
    }
}
