/*
 * Checks the save-to-lists screen for venue ven01 against a stub server: the test polls until a
 * list name is shown and checks that the saved-places row is listed with it. names reads the name
 * text of each on-screen row.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Venue;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The save-to-lists screen loads the user's saved places and lists from the server for a venue and
 * lists them under the saved-places row.
 */
@RunWith(RobolectricTestRunner.class)
public class TipListsSelectFragmentTest {

    /**
     * Started before and stopped after each test.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUsersListsForTheVenue() throws Exception {
        Venue venue = new Venue();
        // Only the id is set, as the screen needs nothing more to ask for the lists.
        venue.setId("ven01");
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                TipListsSelectFragment.class, R.style.Theme_App_WithActionBar);
        intent.putExtra(TipListsSelectFragment.INTENT_EXTRA_OBJECT_TO_SAVE, venue);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        List<String> shown = new ArrayList<>();
        // Polls up to 600 × 50 ms, re-reading the list each pass because it may not exist yet.
        for (int i = 0; i < 600 && !shown.contains("Coffee to try"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = names((ListView) activity.findViewById(android.R.id.list));
        }
        assertTrue(String.valueOf(shown), shown.contains("Coffee to try"));
        // The saved-places label comes from the string resource, so the check follows the locale's
        // text.
        assertTrue(String.valueOf(shown), shown.contains(activity.getString(R.string.tip_lists_my_saved_places)));
    }

    /**
     * Reads only the children on screen, so rows scrolled away are missed; a null list or rows
     * without a name view give no entries.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }
}
