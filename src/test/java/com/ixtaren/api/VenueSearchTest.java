/*
 * Runs a venue search end to end under Robolectric. A local API server starts, its base URL goes
 * into the default shared preferences under location_api, and the synchronous ApiClient call must
 * return venues parsed from that server's reply in the expected order.
 */
package com.ixtaren.api;

import android.preference.PreferenceManager;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The venue search job: the app's request goes through ApiClient to the API server on this machine (the
 * stand-in of stubs/server, found through the location_api setting) and comes back as parsed venues.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueSearchTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port, so the URL is read back from the server with
        // baseUrl rather than fixed.
        server = ApiServer.start(0);
        // commit rather than apply writes synchronously, so the setting is in place before the
        // request reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchNearAPlaceFindsTheMatchingVenuesNearestFirst() {
        ApiResponse<VenueSearch> response = ApiClient.getInstance().executeSync(
                FoursquareApi.searchVenues(new FoursquareLocation(40.7128, -74.0060), "coffee", 5));

        assertTrue(response.isSuccessful());
        List<Venue> venues = response.getResult().getVenues();
        assertEquals("Morning Grind Coffee", venues.get(0).getName());
        assertEquals("Little Bean Cafe", venues.get(1).getName());
    }
}
