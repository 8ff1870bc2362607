package com.teltania.foursquared.wearable;

import android.content.Intent;

import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The venue screen asks the phone for the venue's details; the phone's BaseWearableService runs
 * the API request and sends the answer back, and the screen shows the venue.
 */
@RunWith(RobolectricTestRunner.class)
public class WearVenueActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = WearTestSupport.startPhone(WearTestSupport.createPhoneService());
    }

    @After
    public void tearDown() {
        WearTestSupport.closeActivities();
        WearTestSupport.stopPhone(server);
    }

    @Test
    public void showsTheVenueDetailsThatThePhoneSends() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueActivity.class)
                .putExtra(VenueActivity.EXTRA_VENUE_ID, "ven01");
        final VenueActivity activity = WearTestSupport.startActivity(VenueActivity.class, intent);

        boolean shown = WearTestSupport.waitFor(() ->
                WearTestSupport.texts(activity.getWindow().getDecorView()).contains("Morning Grind Coffee"), 20000);

        assertTrue("venue shown: " + WearTestSupport.texts(activity.getWindow().getDecorView()), shown);
        assertTrue(WearTestSupport.texts(activity.getWindow().getDecorView()).contains("12 Chambers St"));
    }
}
