/*
 * The watch's NotificationActionService gets an intent with venue id ven01. It handles it on a
 * worker thread, and the message goes over the data layer to the phone's
 * FoursquareWearableService, connected as peer node in setUp. The test drains the application's
 * started services until it finds CheckInIntentService. It then checks that the venue id arrived
 * and that the watch service started ConfirmationActivity.
 */
package com.teltania.foursquared.wearable;

import android.app.Application;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

import com.teltania.foursquared.services.CheckInIntentService;
import com.teltania.foursquared.services.FoursquareWearableService;
import com.teltania.foursquared.wearable.service.NotificationActionService;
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
 * The watch notification's "Check in" action goes to the phone, whose FoursquareWearableService
 * starts the check-in; the watch shows its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class WearNotificationActionServiceTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The phone's real service is built and connected here, rather than through
        // createPhoneService, and the server is started with it.
        server = WearTestSupport.startPhone(
                Robolectric.buildService(FoursquareWearableService.class).create().get());
    }

    @After
    public void tearDown() {
        WearTestSupport.stopPhone(server);
    }

    @Test
    public void theCheckInActionReachesThePhone() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The venue id rides on the intent under the watch service's key.
        final Intent action = new Intent(app, NotificationActionService.class)
                .putExtra(NotificationActionService.EXTRA_VENUE_ID, "ven01");
        final NotificationActionService watch =
                Robolectric.buildIntentService(NotificationActionService.class, action).create().get();

        // an IntentService handles its intents on a worker thread
        Thread worker = new Thread(() -> watch.onHandleIntent(action));
        worker.start();

        final Intent[] checkIn = new Intent[1];
        boolean reached = WearTestSupport.waitFor(() -> {
            // Each pass empties the queue of started services, so entries from other services are
            // dropped and only the check-in intent is kept.
            for (Intent next = shadowOf(app).getNextStartedService(); next != null;
                 next = shadowOf(app).getNextStartedService()) {
                if (CheckInIntentService.class.getName().equals(next.getComponent().getClassName())) {
                    checkIn[0] = next;
                }
            }
            return checkIn[0] != null;
        }, 20000);
        // Bounded join, so a stuck worker cannot hang the test; the assertions run either way.
        worker.join(5000);

        assertTrue("the phone started the check-in", reached);
        // The phone must pass the same venue id on under the check-in service's key.
        assertEquals("ven01", checkIn[0].getStringExtra(CheckInIntentService.EXTRA_VENUE_ID));
        // The confirmation is started from the watch service itself, not from the application.
        Intent confirmation = shadowOf(watch).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
    }
}
