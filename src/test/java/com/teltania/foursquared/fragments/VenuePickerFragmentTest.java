/*
 * Checks the venue picker against a stub server, with the device at a fixed spot: the test finds
 * the SearchView in the window, submits a query, and polls until the matching venue is listed. It
 * then taps that row and reads the venue back from the activity's result.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The venue picker searches the server for what is typed into its search field, lists the venues
 * found, and hands the tapped one back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class VenuePickerFragmentTest {

    /**
     * Started before and stopped after each test.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit() stores the server URL before it returns, so the first search goes to the stub
        // server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        // Gives the search a fixed position to look near.
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedQueryListsMatchingVenuesAndPickReturnsOne() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                VenuePickerFragment.class, R.style.Theme_App_WithActionBar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // Runs pending main-looper work so the screen finishes building before its search field is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();

        SearchView searchView = findSearchView(activity.getWindow().getDecorView());
        // Passing true submits the query, as the keyboard's search key would.
        searchView.setQuery("coffee", true);

        ListView list = null;
        List<String> shown = new ArrayList<>();
        // Polls up to 600 × 50 ms, idling the looper so the search reply is delivered.
        for (int i = 0; i < 600 && !shown.contains("Morning Grind Coffee"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = (ListView) activity.findViewById(android.R.id.list);
            shown = names(list);
        }
        assertTrue(String.valueOf(shown), shown.contains("Morning Grind Coffee"));
        // Venues that don't match the query must be left out, checked by substring.
        assertTrue(String.valueOf(shown), shown.stream().noneMatch(t -> t.contains("Noodle") || t.contains("Pizza")));

        // The index matches the child's position only while every on-screen row has a venueName
        // view, since names skips rows without one.
        int row = shown.indexOf("Morning Grind Coffee");
        // Tapping the venue info sets the activity's result to the picked venue.
        list.getChildAt(row).findViewById(R.id.venueInfo).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The venue is read back as a parcel under the picker's result key.
        Venue picked = shadowOf(activity).getResultIntent().getParcelableExtra(VenuePickerFragment.EXTRA_VENUE_KEY);
        assertEquals("Morning Grind Coffee", picked.getName());
    }

    /**
     * Searches depth-first and returns the first SearchView found, or null if the tree holds none.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SearchView found = findSearchView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads only the rows on screen, in child order, and skips rows that have no venue name view.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.venueName);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }
}
