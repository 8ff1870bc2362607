/*
 * Runs the whole watch round trip in one process: the launcher MainActivity, the phone's
 * FoursquareWearableService as peer node, and the ApiServer behind it. The first test clicks the
 * Coffee quick search, polls for the activity the phone's answer starts, then starts
 * SearchResultsActivity with that intent and waits for a venue name. The second test disconnects
 * the phone, so the spinner shown by the click can only go away once the waiting ends. setUp's
 * order matters: the phone and server must be up before any activity starts.
 */
package com.teltania.foursquared.wearable;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ixtaren.location.LocationProvider;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher shows the quick searches; picking one asks the phone for nearby venues, and the
 * phone's answer opens the results screen, which lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class WearMainActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = WearTestSupport.startPhone(WearTestSupport.createPhoneService());
        // the phone's location fix, near the server's venues
        Location fix = new Location("gps");
        fix.setLatitude(40.7135);
        fix.setLongitude(-74.0046);
        fix.setTime(System.currentTimeMillis());
        LocationProvider.onNewLocation(fix);
    }

    @After
    public void tearDown() {
        WearTestSupport.closeActivities();
        WearTestSupport.stopPhone(server);
    }

    @Test
    public void aQuickSearchShowsTheVenuesThePhoneFinds() throws Exception {
        // A null intent starts it the way the launcher would.
        final MainActivity main = WearTestSupport.startActivity(MainActivity.class, null);
        View screen = main.getWindow().getDecorView();
        List<String> shown = WearTestSupport.texts(screen);
        // Both quick searches must be on screen before one is clicked.
        assertTrue("quick searches: " + shown, shown.contains("Coffee") && shown.contains("Food"));

        // The label itself may not be clickable; clickableWithText climbs to the nearest clickable
        // ancestor.
        WearTestSupport.clickableWithText(screen, "Coffee").performClick();

        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in next for the
        // checks below; the answer comes back through the phone, so this polls while the looper
        // runs.
        boolean answered = WearTestSupport.waitFor(() -> {
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null;
        }, 20000);
        assertTrue("the phone answered", answered);
        assertNotNull(next[0].getComponent());
        assertEquals(SearchResultsActivity.class.getName(), next[0].getComponent().getClassName());

        // Robolectric does not start the recorded activity, so the test starts it with the same
        // intent.
        SearchResultsActivity results = WearTestSupport.startActivity(SearchResultsActivity.class, next[0]);
        // The result of waitFor is not checked here; the assertion below reports the listed texts
        // if the name never shows.
        WearTestSupport.waitFor(() -> WearTestSupport.texts(results.getWindow().getDecorView())
                .contains("Morning Grind Coffee"), 20000);
        List<String> venues = WearTestSupport.texts(results.getWindow().getDecorView());
        assertTrue("venues: " + venues, venues.contains("Morning Grind Coffee"));
    }

    @Test
    public void anotherMessageWhileASearchWaitsLeavesTheTimeoutToHideTheSpinner() throws Exception {
        MainActivity main = WearTestSupport.startActivity(MainActivity.class, null);
        // the phone is out of reach, so no answer comes
        Wearable.disconnectNode(WearTestSupport.PHONE_NODE);
        WearTestSupport.clickableWithText(main.getWindow().getDecorView(), "Coffee").performClick();
        View loading = main.findViewById(R.id.loading_view);
        // The spinner is shown as soon as the search is sent.
        assertEquals(View.VISIBLE, loading.getVisibility());

        // A /browsable message with empty data arrives from the phone node while the search waits;
        // the test only requires the spinner to be gone within 20 seconds.
        main.onMessageReceived(new MessageEvent() {
            @Override
            public int getRequestId() {
                return 7;
            }

            @Override
            public String getPath() {
                return "/browsable";
            }

            @Override
            public byte[] getData() {
                return new byte[0];
            }

            @Override
            public String getSourceNodeId() {
                return WearTestSupport.PHONE_NODE;
            }
        });

        assertTrue("the timeout hid the spinner",
                WearTestSupport.waitFor(() -> loading.getVisibility() == View.GONE, 20000));
    }
}
