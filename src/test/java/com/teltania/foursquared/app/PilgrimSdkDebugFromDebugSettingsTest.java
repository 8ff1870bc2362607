/*
 * Walks from the app's debug settings to the SDK's debug screen, building each activity from the
 * intent the one before it started. It then checks that a line logged at the start shows up there.
 * The log line is written and the "faultySdkInApp" override saved before the settings screen is
 * built. click finds a preference's row in a fragment's list and clicks it; shows searches a view
 * tree for text that is shown.
 */
package com.teltania.foursquared.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrimsdk.debugging.PilgrimSdkDebugActivity;
import com.teltania.foursquared.PreferenceDebugActivity;
import com.teltania.foursquared.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * In the SDK experiment, the radar settings' "Show logs" (debug settings, "Radar settings") opens the
 * SDK's own debug screen, which lists what the SDK logged.
 */
@RunWith(RobolectricTestRunner.class)
public class PilgrimSdkDebugFromDebugSettingsTest {

    @After
    public void tearDown() {
        FeatureFlags.clearOverrides();
        // Saving straight after clearing writes the emptied overrides back, the same way the test
        // saved its own override.
        FeatureFlags.saveOverrides(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showLogsOpensTheSdkDebugScreenWithTheSdkLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The line is logged before any screen opens, so the SDK's log has an entry for its screen
        // to list.
        PilgrimSdk.with(app).log(LogLevel.INFO, "pD test line: stopped at the corner cafe");
        // as the experiments debug screen turns the experiment on
        FeatureFlags.setOverride("faultySdkInApp", true);
        FeatureFlags.saveOverrides(app);

        PreferenceDebugActivity debug = Robolectric.buildActivity(PreferenceDebugActivity.class,
                new Intent().setClassName(app, "com.teltania.foursquared.PreferenceDebugActivity")).setup().get();
        // Idling runs the pending fragment work, so the settings fragment can be found by id.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment settings = (PreferenceFragment) debug.getFragmentManager().findFragmentById(R.id.debugSettingsFragment);
        click(settings, "radar_settings");
        Intent radarIntent = shadowOf(debug).getNextStartedActivity();
        assertEquals(PreferenceRadarDeveloperActivity.class.getName(), radarIntent.getComponent().getClassName());

        PreferenceRadarDeveloperActivity radar = Robolectric.buildActivity(PreferenceRadarDeveloperActivity.class, radarIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the radar screen finishes itself when it resumes, so its row is clicked as its list would
        PreferenceFragment radarSettings = (PreferenceFragment) radar.getFragmentManager().findFragmentById(R.id.radar_developer_preferences);
        // The call passes the preference screen and the "radar_log_list" preference, the same
        // arguments a tap on the list row would pass.
        radarSettings.onPreferenceTreeClick(radarSettings.getPreferenceScreen(), radarSettings.findPreference("radar_log_list"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent sdkIntent = shadowOf(radar).getNextStartedActivity();
        assertEquals(PilgrimSdkDebugActivity.class.getName(), sdkIntent.getComponent().getClassName());

        PilgrimSdkDebugActivity sdk = Robolectric.buildActivity(PilgrimSdkDebugActivity.class, sdkIntent).setup().get();
        // Polls up to 600 × 20 ms, about 12 s, until the logged text is shown.
        for (int i = 0; i < 600 && !shows(sdk.findViewById(android.R.id.content), "pD test line"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView logs = (RecyclerView) sdk.findViewById(R.id.rvLogs);
        assertTrue(logs.getAdapter().getItemCount() > 0);
        assertTrue(shows(sdk.findViewById(android.R.id.content), "stopped at the corner cafe"));
    }

    private static void click(PreferenceFragment fragment, String key) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are matched by identity against findPreference, so only the fragment's
            // own Preference object counts.
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                // Idling lets the started activity be recorded before the caller reads it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key with no row in the list fails the test with that key named.
        throw new AssertionError("not shown: " + key);
    }

    private static boolean shows(View view, String text) {
        // A TextView holding the text decides by isShown, which also needs its ancestors to be
        // visible. A match that is not shown returns false, and the parent's loop then goes on to
        // the next child.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
