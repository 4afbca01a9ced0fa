/*
 * Checks the reminder that the home screen's alarm posts. Launching LaunchActivity schedules the
 * alarm; the test then fires its pending intent, drains the main looper and reads the posted
 * notification by id. It checks the title, text, channel and the screen the notification opens,
 * that one new alarm is set about twelve hours ahead, and that the text changes after three wins
 * in a day.
 */
package com.zalsalia.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    /**
     * 12 × 3,600 × 1,000 = 43,200,000 ms.
     */
    private static final long TWELVE_HOURS = 12 * 3600 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

    /** Opens the home screen, which sets the alarm, and lets that alarm go off. */
    private Notification fireTheHomeScreensAlarm() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Sending the PendingIntent delivers the broadcast, and idling lets the receiver run
        // before the notification is read.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(234);
    }

    @Test
    public void theAlarmPostsTheStreakReminderThatOpensTheGameAndSetsTheNextAlarm() throws Exception {
        Notification reminder = fireTheHomeScreensAlarm();
        assertEquals(context.getString(R.string.reminder), reminder.extras.getString(Notification.EXTRA_TITLE));
        // With no wins yet, the text ends with a next streak of 1.
        assertEquals("\ud83d\udd25 " + context.getString(R.string.time_to_raise_streak) + " 1",
                reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("01", reminder.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        List<ShadowAlarmManager.ScheduledAlarm> pending = alarms.getScheduledAlarms();
        // The fired alarm is gone, and the new one is the only one pending.
        assertEquals(1, pending.size());
        // A minute of slack allows for time passing between scheduling and this check.
        assertTrue(pending.get(0).triggerAtTime > System.currentTimeMillis() + TWELVE_HOURS - 60000);
    }

    @Test
    public void afterThreeWinsTheReminderOffersExperience() throws Exception {
        // Three wins today switch the reminder to the experience text.
        for (int i = 0; i < 3; i++) AppConfiguration.increaseWin(context);
        Notification reminder = fireTheHomeScreensAlarm();
        assertEquals(context.getString(R.string.collect_experience2), reminder.extras.getString(Notification.EXTRA_TEXT));
    }
}
