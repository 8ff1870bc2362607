/*
 * Follows a check-in across two screens. The gather screen receives a venue parcel, a shout is
 * typed and the check-in button is pressed. The execute screen is then built from the intent the
 * gather screen started and polled until it finishes. Its result must be OK, and the server's
 * check-in history for the demo token must hold both the shout and the venue id. A GPS fix is
 * handed to LocationProvider before each test.
 */
package com.teltania.foursquared;

import static com.teltania.foursquared.DemoServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.ixtaren.location.LocationProvider;
import com.teltania.foursquare.types.Venue;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The check-in screen gathers the shout; its check-in button hands everything to the execute screen,
 * which sends the check-in from where the phone is, and the server records it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinGatherInfoActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The returned server is kept so tearDown can stop it.
        server = DemoServer.startSignedIn();
        // the app has had a location fix (as its location updates hand it over)
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7190);
        here.setLongitude(-73.9930);
        // The fix gets a 20 m accuracy and the current time as its timestamp.
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        // The fix near 40.7190, -73.9930 is handed over the way the app's location updates would
        // do it.
        LocationProvider.onNewLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkinWithShoutReachesTheServer() throws Exception {
        Venue venue = new Venue();
        // The id ven03 is what the history check looks for, quoted as a JSON string.
        venue.setId("ven03");
        venue.setName("Bowery Noodle Bar");
        // as the event choice screen starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckinGatherInfoActivity.class)
                .putExtra(CheckinGatherInfoActivity.INTENT_EXTRA_VENUE_PARCEL, venue)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // The intent carries FLAG_ACTIVITY_FORWARD_RESULT, as when the screen is started by the
        // event choice screen.
        CheckinGatherInfoActivity gather = Robolectric.buildActivity(CheckinGatherInfoActivity.class, intent).setup().get();
        ((EditText) gather.findViewById(R.id.editTextShout)).setText("Lunch with the team");
        // The click should start the execute screen and finish the gather screen; both are checked
        // next.
        gather.findViewById(R.id.btnCheckin).performClick();

        Intent execute = shadowOf(gather).getNextStartedActivity();
        assertEquals(CheckinExecuteActivity.class.getName(), execute.getComponent().getClassName());
        assertTrue(gather.isFinishing());
        // The execute screen is built from the exact intent the gather screen started, so all its
        // extras carry over.
        CheckinExecuteActivity sending = Robolectric.buildActivity(CheckinExecuteActivity.class, execute).setup().get();
        // Sending is asynchronous, so this waits up to 600 passes of 50 ms (about 30 s), idling
        // the main looper each time, until the screen finishes.
        for (int i = 0; i < 600 && !sending.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // RESULT_OK is the Activity constant, reached here through CheckinExecuteActivity.
        assertEquals(CheckinExecuteActivity.RESULT_OK, shadowOf(sending).getResultCode());
        // The history is fetched over HTTP with the demo token as the oauth_token query, then
        // checked by substring instead of being parsed.
        String history = read(server.baseUrl() + "/users/self/checkins?oauth_token=demo-token");
        assertTrue(history.contains("Lunch with the team"));
        assertTrue(history.contains("\"ven03\""));
    }
}
