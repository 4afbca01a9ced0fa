/*
 * Checks that the help and settings screens close by finishing themselves, and that the settings
 * switch starts on and keeps a change when a new settings screen is opened.
 */
package com.zalsalia.onecard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void helpClosesBackToTheHomeScreen() {
        Activity help = Robolectric.buildActivity(HowToActivity.class).setup().get();
        help.findViewById(R.id.close).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingsShowAndSaveTheVibrationSwitch() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch vibrate = settings.findViewById(R.id.vibrate);
        // With no saved choice in the test application, the switch shows on.
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        assertFalse(AppConfiguration.getVibrate(context));

        settings.findViewById(R.id.close).performClick();
        assertTrue(settings.isFinishing());
        // A new instance reads the saved value, so an unchecked switch here shows the click was
        // stored and not only displayed.
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.vibrate)).isChecked());
    }
}
