/*
 * Starts a plain demo API server, points the app's location API preference at it, gives the API
 * client the app context, and sets a device location. The test opens the picker by class name with
 * partner client credentials as extras. It polls until the venue list has an adapter with rows,
 * then taps the first row. Finally it checks that the activity finishes with RESULT_OK and a
 * result intent carrying the venue's id, name, street and latitude.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.ixtaren.network.ApiClient;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The venue picker other apps start with their client id: it lists the venues around the device and
 * hands the one picked back to the calling app.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchVenuesBridgeActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The server's base URL is read back from the server rather than assumed, and is stored
        // where the app looks up its API host.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void otherAppGetsThePickedVenueBack() throws Exception {
        // what another app sends: the exported picker named by class, with its client credentials
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SearchVenuesBridgeActivity.class.getName())
                .putExtra("clientId", "partner-client").putExtra("clientSecret", "partner-secret");
        SearchVenuesBridgeActivity activity = Robolectric.buildActivity(SearchVenuesBridgeActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Polls up to 600 times at 50 ms. The list view is looked up again on each pass, so a
        // replacement list is still found. The null check covers the time before any adapter is
        // set.
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = (ListView) activity.findViewById(android.R.id.list);
        }
        // Position 0 with id 0 is the first venue; no row view is passed.
        list.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("ven01", result.getStringExtra("com.ixtaren.venue.ID"));
        assertEquals("Morning Grind Coffee", result.getStringExtra("com.ixtaren.venue.NAME"));
        assertEquals("12 Chambers St", result.getStringExtra("com.ixtaren.venue.ADDRESS_STREET"));
        // Compared within 1e-6 because latitude is a double. The 0 is only the fallback used if
        // the extra were missing.
        assertEquals(40.7135, result.getDoubleExtra("com.ixtaren.venue.LATITUDE", 0), 1e-6);
    }
}
