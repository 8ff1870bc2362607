/*
 * Opens the add-to-list screen for a list with id lst01 against a signed-in demo server, with a
 * New York location passed straight to LocationProvider. The test types a query into the search
 * field, waits until the autocomplete holds a header and a venue, picks the venue and taps Done.
 * It then waits for the activity to finish with RESULT_OK and reads the list back from the server
 * over plain HTTP, so what is checked is the stored state, not what the screen shows.
 */
package com.teltania.foursquared.fragments.lists;

import static com.teltania.foursquared.ViewTexts.find;
import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The add-to-list screen searches the server's venues for what the user types, the user picks one,
 * and "Done" adds it to the list on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToListFragmentTest {

    /**
     * A new server is started for every test and stopped after it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Location here = new Location("gps");
        here.setLatitude(40.7128);
        here.setLongitude(-74.0060);
        // The fix is stamped with the current time, so it is a fresh reading rather than one dated
        // at the epoch.
        here.setTime(System.currentTimeMillis());
        // Hands the fix to the provider as a new location update, with no location service
        // involved.
        LocationProvider.onNewLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addsAPickedVenueToTheListOnTheServer() throws Exception {
        // Only the id and name are set; the id must match a list the demo server holds, because
        // the server is later asked for /lists/lst01.
        TipList list = new TipList();
        list.setId("lst01");
        list.setName("Coffee to try");
        Intent intent = AddToListFragment.createIntent(RuntimeEnvironment.getApplication(), list);
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        Activity activity = controller.get();
        View view = ((FragmentShellActivity) activity).getSupportFragmentManager().getFragments().get(0).getView();

        // The search view is a container; find returns the EditText inside it, and setting its
        // text fires the same listeners that typing does.
        find(view.findViewById(R.id.esvQuery), EditText.class).setText("hudson");
        RecyclerView results = (RecyclerView) view.findViewById(R.id.rvAutocomplete);
        // The adapter can still be null before the first answer arrives, so the loop checks for
        // null before counting and waits for at least two items.
        for (int i = 0; i < 600 && (results.getAdapter() == null || results.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the group's header, then the venue
        assertEquals(2, results.getAdapter().getItemCount());
        // Lets the list run the layout posted after its adapter changed, so getChildAt returns
        // bound rows; index 0 is the group's header and index 1 the venue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View venueRow = results.getChildAt(1);
        assertTrue(textLines(venueRow), textLines(venueRow).contains("Hudson Slice"));

        venueRow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The done bar is checked to be visible only after a venue has been picked.
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlDoneBar).getVisibility());
        view.findViewById(R.id.tvDone).performClick();
        // Done sends the request to the server; the activity finishes only once it has ended, so
        // the loop waits on isFinishing for up to 600 polls.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Reads the list straight from the server, separate from the app's own client;
        // try-with-resources closes the stream even when the assertion fails.
        try (InputStream in = new URL(server.baseUrl() + "/lists/lst01").openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The quotes make the match the whole JSON string "ven02", not a longer id that
            // contains it.
            assertTrue(answer, answer.contains("\"ven02\""));
        }
    }
}
