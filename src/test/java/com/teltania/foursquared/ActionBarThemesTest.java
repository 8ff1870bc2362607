/*
 * Starts four screens under Robolectric and checks that each has the action bar element its code
 * uses. The screens are the tip composer (Post menu item), notification settings (bar title), the
 * venue picker (search view) and the nearby map (title). Each test runs against a signed-in demo
 * server, with a device location set in setUp and the server stopped in tearDown.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.SearchView;

import com.teltania.foursquared.fragments.RemotePreferenceFragment;
import com.teltania.foursquared.fragments.TipComposeFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens whose code uses the action bar or an options menu get a theme that has one.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionBarThemesTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The returned server is kept so tearDown can stop it.
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Every screen starts with the device placed at 40.7128, -74.0060.
        DeviceLocation.set(app, 40.7128, -74.0060);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tipComposeShowsItsPostItem() {
        // The shell activity hosts the fragment that the intent from createIntent names; the cast
        // gives access to getSupportActionBar.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(
                com.ixtaren.common.app.FragmentShellActivity.class,
                TipComposeFragment.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Idling the main looper runs posted work, so the options menu is built before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportActionBar());
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The Post item is looked up by its id, 1.
        assertEquals("Post", menu.findItem(1).getTitle().toString());
    }

    @Test
    public void notificationSettingsTitleTheActionBar() {
        Intent intent = RemotePreferenceFragment.createNotificationSettingsIntent(RuntimeEnvironment.getApplication());
        // the title is set as the fragment's views come up, before the settings arrive
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(
                com.ixtaren.common.app.FragmentShellActivity.class, intent).create().start().get();

        assertEquals("Notifications", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void venuePickerHasItsSearchBox() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SearchVenuesBridgeActivity.class.getName())
                .putExtra("clientId", "partner-client").putExtra("clientSecret", "partner-secret");
        // The intent carries a client id and secret as extras, as a calling app would send them.
        SearchVenuesBridgeActivity activity = Robolectric.buildActivity(SearchVenuesBridgeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Menu menu = shadowOf(activity).getOptionsMenu();
        // The search item's action view must be the platform SearchView.
        assertTrue(menu.findItem(R.id.search_venues_bridge_search).getActionView() instanceof SearchView);
    }

    @Test
    public void nearbyMapShowsItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyVenuesMapActivity.class)
                .putExtra(NearbyVenuesMapActivity.INTENT_EXTRA_HEADER_TEXT, "Coffee near you");
        NearbyVenuesMapActivity activity = Robolectric.buildActivity(NearbyVenuesMapActivity.class, intent).setup().get();

        // This screen is checked through the framework getActionBar, not the support one.
        assertEquals("Coffee near you", activity.getActionBar().getTitle().toString());
    }
}
