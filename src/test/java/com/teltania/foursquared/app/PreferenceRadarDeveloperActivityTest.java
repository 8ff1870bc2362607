/*
 * Seeds a saved next ping with a nonzero minimum time and then opens the radar developer activity.
 * It finds the activity's preference fragment and clicks the here-ping row through the fragment's
 * own click path. It then reloads the settings from storage to see what the click saved, and reads
 * the intent the activity started.
 */
package com.teltania.foursquared.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.ixtaren.lib.types.NextPing;
import com.ixtaren.pilgrim.PilgrimSettings;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.RadarDebugSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The radar developer screen: it shows the radar rows, and "Schedule here ping" stores a next ping
 * due at once and sends the user to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceRadarDeveloperActivityTest {

    @Test
    public void schedulingAHerePingStoresAPingDueAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        NextPing later = new NextPing();
        // A minimum time of 600 means the later reading of 0 can only come from the click and not
        // from a default value.
        later.setMinTime(600L);
        PilgrimSettings.get().setNextPing(later);
        PilgrimSettings.get().save(app);

        // as the debug settings' "radar_settings" row opens it
        Intent intent = new Intent(app, PreferenceRadarDeveloperActivity.class);
        PreferenceRadarDeveloperActivity activity =
                Robolectric.buildActivity(PreferenceRadarDeveloperActivity.class, intent).setup().get();
        // Runs work that setup posted to the main looper, so the fragment is attached before
        // findFragmentById looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceFragment radar = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.radar_developer_preferences);
        assertEquals(RadarDebugSettingsFragment.class, radar.getClass());
        assertEquals("Radar Settings", activity.getTitle().toString());
        Preference herePing = radar.findPreference("radar_schedule_here_ping");

        radar.onPreferenceTreeClick(radar.getPreferenceScreen(), herePing);

        // Putting the 600 ping back in memory before load means a 0 can only come from what the
        // click wrote to storage.
        PilgrimSettings.get().setNextPing(later);
        PilgrimSettings.get().load(app);
        assertEquals(0L, PilgrimSettings.get().getNextPing().getMinTime());
        // Pops the first activity intent the screen started; null here would make the next line
        // throw.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
