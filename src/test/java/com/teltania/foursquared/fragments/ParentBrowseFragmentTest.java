/*
 * Builds the search state the way the search screen hands it over, opens ParentBrowseFragment in
 * FragmentShellActivity with the device in New York, and polls until a ramen venue is listed. It
 * then lays the list out at full screen size so it may ask for a further page, and waits until the
 * fragment reports no pending request. Last, it counts the venue rows in the adapter. The checks
 * cover what is listed, that the query text shows on screen, and that the one venue appears
 * exactly once.
 */
package com.teltania.foursquared.fragments;

import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixtaren.api.ExploreArgs;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.fragments.homepage.SearchRecommendationsState;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older browse screen, opened as the search screen opens it (a search state with the query's
 * filters), asks the server for the venues that match the query and lists each of them once.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentBrowseFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        DeviceLocation.set(app, 40.7128, -74.0060);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheServersVenuesForTheQueryOnce() throws Exception {
        SearchRecommendationsState state = new SearchRecommendationsState();
        state.setSource(ExploreArgs.BrowseMode.SEARCH);
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery("ramen");
        state.setFilters(filters);
        Intent intent = ParentBrowseFragment.createIntent(RuntimeEnvironment.getApplication());
        // The state travels in the intent under the fragment's own extra key, so the fragment has
        // it from the moment it starts.
        intent.putExtra(ParentBrowseFragment.EXTRA_SEARCH_RECOMMENDATIONS_STATE, state);

        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // The browse screen is taken as the first fragment the shell's manager holds.
        ParentBrowseFragment browse = (ParentBrowseFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // Starts empty so the loop runs at least once; each pass re-reads the list's text lines.
        String shown = "";
        for (int i = 0; i < 600 && !shown.contains("Lantern Ramen Alley"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = textLines(browse.getView().findViewById(android.R.id.list));
        }
        ListView list = (ListView) browse.getView().findViewById(android.R.id.list);
        assertNotNull(list.getAdapter());
        // No pizza venue shows the query narrowed the server's answer rather than listing
        // everything nearby.
        assertTrue(shown, !shown.contains("Pizza"));
        // The query text appears somewhere in the fragment's view, not only in the list.
        assertTrue(textLines(browse.getView()).contains("ramen"));

        // the list laid out with its last row showing, as the screen draws it: a further page is
        // asked for only after a full one, and the server's answer holds the one venue
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Waits while the fragment still has a request out, so any further page has come back
        // before rows are counted.
        for (int i = 0; i < 600 && browse.hasPendingRequest(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only BrowseExploreItem entries are counted, so adapter items of other types do not add
        // to the total.
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof BrowseExploreItem) {
                rows++;
            }
        }
        // Exactly 1: a second copy of the venue from a repeated page would make it 2.
        assertEquals(shown, 1, rows);
    }
}
