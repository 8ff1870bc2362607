/*
 * Tests EditVenueDuplicateFragment against a local HttpServer whose /v2/venues/search answer holds
 * two venues: the one being edited and another one. setUp points 'location_api' at the server and
 * gives ApiClient a session token. The test opens the screen with the edited venue's id, name and
 * location, then waits for the search result to reach the list. It checks that the edited venue
 * was left out, then taps the remaining row, which finishes the activity with that venue as its
 * result.
 */
package com.ixtaren.common.app.editvenue.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The screen searches for places like the edited one, lists them without the edited venue itself,
 * and returns the one the user picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditVenueDuplicateFragmentTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/venues/search", exchange -> {
            // The first venue carries the edited id v-edited, so the screen has to drop it and
            // only v-other may remain.
            byte[] body = ("{\"meta\":{\"code\":200},\"response\":{\"venues\":["
                    + "{\"id\":\"v-edited\",\"name\":\"Joe's Pizza\"},"
                    + "{\"id\":\"v-other\",\"name\":\"Joes Pizza\",\"location\":{\"address\":\"7 Carmine St\"}}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // commit writes the URL synchronously, before ApiClient is configured below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2")
                .commit();
        ApiClient.getInstance().setContext(RuntimeEnvironment.getApplication());
        ApiClient.getInstance().setSessionSource(() -> "TOKEN123");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listsOtherVenuesAndReturnsThePickedOne() throws Exception {
        // The id passed here is the one the list must exclude; the name becomes the title and
        // appears in the label.
        Intent intent = EditVenueDuplicateFragment.Companion.newIntent(RuntimeEnvironment.getApplication(),
                "v-edited", "Joe's Pizza", new FoursquareLocation(40.73, -74.0), null);
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        assertEquals("Joe's Pizza", activity.getTitle().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvDuplicatesLabel)).getText().toString().contains("Joe's Pizza"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvDuplicates);
        // Waits up to 30 seconds, idling the main looper every 20 ms, until the list has rows.
        long deadline = System.currentTimeMillis() + 30000;
        // The search answers on a background thread; its result is delivered on the main looper.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Two venues came back, so a single row means the edited one was left out.
        assertEquals(1, list.getAdapter().getItemCount());

        // A layout pass is needed before findViewHolderForAdapterPosition can return the row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Tapping a row finishes the screen at once, with the chosen venue set as the result.
        assertTrue(activity.isFinishing());
        Venue chosen = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableExtra(EditVenueDuplicateFragment.Companion.getChosenDuplicateExtra());
        assertEquals("v-other", chosen.getId());
    }
}
