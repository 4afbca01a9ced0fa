/*
 * Posts a streak reminder when a broadcast arrives, then calls AlarmManagerUtility.setAlarm again.
 * showNotification makes sure channel "01" exists on Android 8 and later, picks its text from
 * today's win count and the streak in AppConfiguration, and attaches a tap action that opens
 * MainActivity with its parent stack.
 */
package com.zalsalia.onecard;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context);
        // Called after each delivery, so the alarm set-up is renewed from here as well as from the
        // home screen.
        AlarmManagerUtility.setAlarm(context);
    }

    public void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelName = context.getString(R.string.reminder);
        String channelDescription = context.getString(R.string.reminders_desc);

        // Channels exist only from API 26; creating one with an existing id on each delivery is
        // allowed, and the builder below must use the same id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("01", channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);


        }

        String desccription = ""+context.getString(R.string.time_to_raise_streak)+" "+(AppConfiguration.getStreak(context)+1);
        int wins = AppConfiguration.getWinsToday(context);

        // With 3 or more wins today the streak text is replaced; otherwise it names the next
        // streak (streak 2 gives 3) behind a fixed prefix character.
        if(wins>=3)
        {
            desccription = context.getString(R.string.collect_experience2);
        }
        else
        {
            desccription = "\ud83d\udd25 "+desccription;
        }


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "01").setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.reminder))
                .setContentText(desccription);


        Intent notificationIntent = new Intent(context, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders, and
        // the fixed id 234 makes each reminder replace the previous one.
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(notificationPendingIntent);

        notificationManager.notify(234, mBuilder.build());
    }
}
