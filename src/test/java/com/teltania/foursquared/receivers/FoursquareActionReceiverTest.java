/*
 * Checks that FoursquareActionReceiver maps each of four notification actions to its service.
 * deliver sends an app-scoped broadcast carrying an item extra, drains the main looper so the
 * receiver runs, and returns the next service the shadow application recorded as started. The
 * table test walks each action and service pair in turn. The last test calls onReceive directly
 * with an unknown action and expects no service start.
 */
package com.teltania.foursquared.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.teltania.foursquared.services.CheckInIntentService;
import com.teltania.foursquared.services.FollowListIntentService;
import com.teltania.foursquared.services.LikeService;
import com.teltania.foursquared.services.SaveVenuesIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Notification actions arrive as broadcasts and start their service with the same extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoursquareActionReceiverTest {

    /**
     * setPackage limits the broadcast to this app's receivers; broadcasts are delivered through
     * the main looper, so it is idled before the started service is read.
     */
    private Intent deliver(String action) {
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent(action).setPackage(app.getPackageName());
        broadcast.putExtra("item", "v1");
        app.sendBroadcast(broadcast);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void eachActionStartsItsService() {
        // Each row pairs an action string with the fully qualified class name of the service it
        // must start; a new action needs a new row here.
        String[][] routes = {
                {FoursquareActionReceiver.ACTION_CHECKIN, CheckInIntentService.class.getName()},
                {FoursquareActionReceiver.ACTION_LIKE, LikeService.class.getName()},
                {FoursquareActionReceiver.ACTION_FOLLOW_LIST, FollowListIntentService.class.getName()},
                {FoursquareActionReceiver.ACTION_SAVE_VENUE, SaveVenuesIntentService.class.getName()},
        };
        for (String[] route : routes) {
            Intent started = deliver(route[0]);
            // The action string is the failure message, so a missing start names the route that
            // failed.
            assertNotNull(route[0], started);
            assertEquals(route[1], started.getComponent().getClassName());
            // Shows that the receiver passes the broadcast's extras on to the service unchanged.
            assertEquals("v1", started.getStringExtra("item"));
        }
    }

    @Test
    public void otherActionsStartNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Calling onReceive directly runs it at once, so no looper idling is needed before the
        // check.
        new FoursquareActionReceiver().onReceive(app, new Intent("some.other.ACTION"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
