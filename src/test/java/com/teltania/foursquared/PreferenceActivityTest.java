/*
 * Starts a signed-in demo API server before the test and stops it afterwards. The test opens the
 * preference activity by class name and finds the fragment placed in the content view. It then
 * checks that setting the distance unit list preference changes what the distance formatting reads
 * and updates the preference's summary. The main looper is drained after launch and after the
 * change, so posted work has run before each group of assertions.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.teltania.foursquared.fragments.SettingsFragment;
import com.teltania.foursquared.util.DistanceUtil;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screen: picking another distance unit stores it where the distance formatting reads it,
 * and the setting shows the unit picked.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    /**
     * The demo server is started for each test and kept here so tearDown can stop it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        // Puts a fresh Settings object in the singleton holder, so the test starts from default
        // settings whatever an earlier test left there.
        CurrentUserHolder.getInstance().setSettings(new Settings()); // kept since sign-in
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changingTheDistanceUnitIsStoredAndShown() {
        // as the menu entry of MenuUtils.addPreferencesToMenu names it
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.teltania.foursquared.PreferenceActivity");
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        // Runs everything posted to the main looper during setup before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(SettingsFragment.class, settings.getClass());
        ListPreference unit = (ListPreference) settings.findPreference("distance_unit");
        // Nothing has been picked yet, so the summary shows the label of the default unit.
        assertEquals("Kilometers", unit.getSummary().toString());

        unit.setValue("Imperial"); // what picking "Miles" in the setting's dialog stores
        shadowOf(Looper.getMainLooper()).idle();

        // The value is read back through the distance helper, not the preference, which shows that
        // both use the same stored value.
        assertEquals("Imperial", DistanceUtil.getDefaultDistanceUnit(activity));
        assertEquals("Miles", unit.getSummary().toString());
    }
}
