/*
 * setUp starts the in-process phone through WearTestSupport, which points "location_api" at the
 * ApiServer and connects the phone service as the peer node, and then hands LocationProvider a
 * fresh fix. The test opens ExploreActivity for a coffee quick search. It runs the main looper
 * until a coffee venue shows and then checks which names are listed. tearDown closes the
 * activities before stopping the phone.
 */
package com.teltania.foursquared.wearable;

import android.location.Location;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.location.LocationProvider;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The explore screen a complication opens asks the API itself for the quick search's venues near
 * the watch and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class WearExploreActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The phone service is built first and then connected as the peer node together with the
        // server start.
        server = WearTestSupport.startPhone(WearTestSupport.createPhoneService());
        Location fix = new Location("gps");
        fix.setLatitude(40.7135);
        fix.setLongitude(-74.0046);
        fix.setTime(System.currentTimeMillis());
        // Same coordinates as the fix used in WearMainActivityTest.
        LocationProvider.onNewLocation(fix);
    }

    @After
    public void tearDown() {
        // Activities go first, so their pause disconnects their data layer clients while the phone
        // node is still connected.
        WearTestSupport.closeActivities();
        WearTestSupport.stopPhone(server);
    }

    @Test
    public void aCoffeeSearchListsTheCoffeeShopsNearby() throws Exception {
        BrowseExploreFilters filters = new BrowseExploreFilters();
        // The filters carry the "coffee" intent, so the search is narrowed to that category.
        filters.setIntent(new BrowseExploreIntent("coffee", "Coffee"));
        final ExploreActivity activity = WearTestSupport.startActivity(ExploreActivity.class,
                ExploreActivity.createIntent(RuntimeEnvironment.getApplication(),
                        new ExploreQuickSearch("Coffee", "coffee", filters)));

        // waitFor idles the main looper on each pass, which runs the activity's posted work; it
        // gives up after 20 seconds.
        boolean shown = WearTestSupport.waitFor(() ->
                WearTestSupport.texts(activity.getWindow().getDecorView()).contains("Morning Grind Coffee"), 20000);

        List<String> texts = WearTestSupport.texts(activity.getWindow().getDecorView());
        assertTrue("results: " + texts, shown);
        assertTrue(texts.contains("Little Bean Cafe"));
        // Hudson Slice must be absent, so the list holds only the coffee search's results.
        assertFalse("not a coffee shop: " + texts, texts.contains("Hudson Slice"));
    }
}
