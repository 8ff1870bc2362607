/*
 * Starts a phone-side FoursquareWearableService through WearTestSupport and opens the watch
 * VenueActivity for venue "ven01". It then taps the open button and checks that the application
 * started BrowsableActivity with a VIEW intent whose data ends in "://venues/ven01". setUp keeps
 * the ApiServer that startPhone returns so that tearDown can stop it, after the activities are
 * closed.
 */
package com.teltania.foursquared.wearable;

import android.app.Application;
import android.content.Intent;

import com.teltania.foursquared.BrowsableActivity;
import com.teltania.foursquared.services.FoursquareWearableService;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Open on phone" on the watch's venue screen reaches the phone's FoursquareWearableService, which
 * opens the venue's link in the phone app.
 */
@RunWith(RobolectricTestRunner.class)
public class WearVenueActionsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The service is built through Robolectric's controller and its create step has run before
        // it is handed to the phone side.
        server = WearTestSupport.startPhone(
                Robolectric.buildService(FoursquareWearableService.class).create().get());
    }

    @After
    public void tearDown() {
        WearTestSupport.closeActivities();
        WearTestSupport.stopPhone(server);
    }

    @Test
    public void openOnPhoneOpensTheVenueOnThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VenueActivity.class).putExtra(VenueActivity.EXTRA_VENUE_ID, "ven01");
        final VenueActivity venue = WearTestSupport.startActivity(VenueActivity.class, intent);
        // The button is clicked only after it exists, because findViewById would return null and
        // performClick would throw.
        WearTestSupport.waitFor(() -> venue.findViewById(R.id.ivOpen) != null, 30000);

        venue.findViewById(R.id.ivOpen).performClick();

        // A one-element array lets the lambda store the match, since locals it captures must be
        // effectively final.
        final Intent[] opened = new Intent[1];
        boolean reached = WearTestSupport.waitFor(() -> {
            // Drains every started activity that has been recorded, since other activities may be
            // queued around the browsable one, and keeps the last intent aimed at
            // BrowsableActivity.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                 next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null
                        && BrowsableActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        }, 20000);

        assertTrue("the phone opened the venue", reached);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertTrue(opened[0].getDataString(), opened[0].getDataString().endsWith("://venues/ven01"));
    }
}
