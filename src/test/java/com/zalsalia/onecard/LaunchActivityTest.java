/*
 * Drives the home screen that the manifest's launcher entry names and checks what it shows and
 * what it starts. Tests seed win and experience counts through AppConfiguration, launch, and then
 * read the stats text views, the alarm the screen schedules, the consent flag it saves and the
 * extras of the banner's ad request, which npaOf pulls out by reflection. The button tests click
 * and inspect the next intent the activity started.
 */
package com.zalsalia.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest names for the launcher, as a phone does. */
    private ActivityController<? extends Activity> launch() throws Exception {
        // Resolving the launch intent through the package manager tests the manifest too: if the
        // launcher entry named another activity, the instanceof check in the first test would
        // fail.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume; idling afterwards delivers callbacks posted to
        // the main looper during creation, such as the consent answer, before any test looks.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheStatsAndRefreshesThemOnResume() throws Exception {
        // One win today leaves 2 before the third, which raises the streak, hence winsLeft 2 and
        // nextStreak 0 + 1.
        AppConfiguration.increaseWin(context);
        AppConfiguration.increaseXP(context);
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        assertTrue(activity instanceof LaunchActivity);
        assertEquals("1", text(activity, R.id.txt_wins));
        assertEquals("2", text(activity, R.id.winsLeft));
        assertEquals("0", text(activity, R.id.txt_streak));
        assertEquals("1", text(activity, R.id.nextStreak));
        assertEquals("1", text(activity, R.id.txt_rate));
        // At 1 win today the info view shows; after the third win it is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info).getVisibility());

        // Two more wins while the home screen is in the back stack: the third raises the streak.
        controller.pause();
        // The counts change while the screen is paused, so only a refresh on resume can make the
        // texts below differ from the first launch.
        AppConfiguration.increaseWin(context);
        AppConfiguration.increaseWin(context);
        controller.resume();
        assertEquals("3", text(activity, R.id.txt_wins));
        // The third win today makes the streak 1, so the next streak shown is 2 and the info view
        // goes.
        assertEquals("1", text(activity, R.id.txt_streak));
        assertEquals("2", text(activity, R.id.nextStreak));
        assertEquals(View.GONE, activity.findViewById(R.id.info).getVisibility());
    }

    @Test
    public void creationSetsTheReminderSavesTheConsentAndRequestsTheBanner() throws Exception {
        // Taking the time before launch and again after gives a window: the alarm must fall 12
        // hours after some moment during the launch.
        long before = System.currentTimeMillis();
        ActivityController<? extends Activity> controller = launch();
        // A single launch leaves exactly one alarm pending.
        assertEquals(1, shadowOf(context.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
        long at = shadowOf(context.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm().triggerAtTime;
        assertTrue(at >= before + 12 * 3600 * 1000L && at <= System.currentTimeMillis() + 12 * 3600 * 1000L);

        // The consent answer came: location unknown, so ads are non-personalized.
        assertTrue(context.getSharedPreferences(AppConfiguration.APP_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("show_non_personalized", false));
        // While the saved flag is true, the banner's request carries "1" under the npa key.
        assertEquals("1", npaOf(controller.get().findViewById(R.id.adView)));

        // Clearing the flag and resuming gives "0", so the request is built again on resume from
        // the saved value.
        AppConfiguration.putSavedBoolean(context, "show_non_personalized", false);
        controller.pause().resume();
        assertEquals("0", npaOf(controller.get().findViewById(R.id.adView)));
    }

    @Test
    public void playHowToAndSettingsOpenTheirScreens() throws Exception {
        Activity activity = launch().get();
        // Buttons and the screens they must start are paired by index.
        int[] buttons = {R.id.playbtn, R.id.howto, R.id.btn_settings};
        Class<?>[] screens = {MainActivity.class, HowToActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the one its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateFallsBackToTheWebPageWhenNoStoreAppTakesTheMarketLink() throws Exception {
        Activity activity = launch().get();
        // With activity checks on, starting an intent that nothing resolves throws; only the web
        // URL gets a resolver below, so the market link fails and the screen has to fall back to
        // the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.zalsalia.onecard"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);

        activity.findViewById(R.id.btn_rate).performClick();
        // Only the started intent's URI is compared, so flags or extras on it do not matter.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() throws Exception {
        Activity activity = launch().get();
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_TITLE is read back as a CharSequence, hence the toString before comparing.
        assertEquals(activity.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the send intent, which carries the store page as plain text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.zalsalia.onecard",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The npa extra of the request the stand-in banner was last given. */
    static String npaOf(View adView) throws Exception {
        // Reads private fields by name, the banner's last request and that request's extras map
        // keyed by adapter class; renaming either field makes getDeclaredField throw
        // NoSuchFieldException.
        Object request = field(AdView.class, "adRequest").get(adView);
        Map<?, ?> extras = (Map<?, ?>) field(request.getClass(), "networkExtras").get(request);
        // Null if the bundle has no npa entry; a NullPointerException here means no extras were
        // added under AdMobAdapter.
        return ((Bundle) extras.get(AdMobAdapter.class)).getString("npa");
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
