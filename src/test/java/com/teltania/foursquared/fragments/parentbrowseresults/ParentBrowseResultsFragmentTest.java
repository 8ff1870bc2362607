/*
 * Opens ParentBrowseResultsFragment in FragmentShellActivity with args taken from a
 * BrowseResultsItem whose filters carry a query. It runs against a signed-in demo server and a
 * fixed device location. The first test polls the child BrowseResultsFragment's RecyclerView until
 * it holds at least four items, then checks its flattened text (textLines) for which places appear
 * and in what order. The second clicks the like filter and reads the selection back from the
 * AppState singleton through its display names. Each test gets its own server from setUp and stops
 * it in tearDown.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.browseresults.BrowseResultsFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The browse results screen, opened with the args of a picked search (its filters' query), asks
 * the server for the places matching the query and lists them, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentBrowseResultsFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        // A fixed position makes the nearest-first order of the demo venues the same on every run.
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsThePlacesTheServerFindsForTheQuery() throws Exception {
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery("pizza");
        BrowseResultsItem item = new BrowseResultsItem();
        item.setFilters(filters);
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                ParentBrowseResultsFragment.class, R.style.Theme_Batman_Toolbar);
        // The screen reads its arguments from the "EXTRA_ARGS" extra; item.getArgs() carries the
        // filters with the query.
        intent.putExtra("EXTRA_ARGS", item.getArgs());
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // The hosted screen is the first fragment in the activity's manager; the results list
        // lives in one of its child fragments.
        ParentBrowseResultsFragment fragment = (ParentBrowseResultsFragment) activity.getSupportFragmentManager().getFragments().get(0);

        RecyclerView list = null;
        // Keeps polling, up to 600 passes of 50 ms, while the list is not found, has no adapter
        // yet, or shows fewer than four items. The child lookup repeats on every pass, so a child
        // whose view is created later is still found.
        for (int i = 0; i < 600 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 4); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof BrowseResultsFragment && child.getView() != null) {
                    list = (RecyclerView) child.getView().findViewById(R.id.rvBrowseResults);
                }
            }
        }
        // One more idle lets work that was queued after the fourth item arrived finish before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = textLines(list);
        // the query shows in the search field
        assertTrue(textLines(fragment.getView().findViewById(R.id.exploreSearchView)).contains("pizza"));
        // the pizza places, nearest first; none of the others
        assertTrue(shown, shown.contains("Hudson Slice"));
        // indexOf gives -1 for a missing name, so if "Riverside Pizza Co." were absent, -1 would
        // sit below the first name's index and this check would fail.
        assertTrue(shown, shown.indexOf("Hudson Slice") < shown.indexOf("Riverside Pizza Co."));
        assertTrue(shown, !shown.contains("Morning Grind Coffee"));
    }

    @Test
    public void theLikedFilterIsNamedAsLiked() throws Exception {
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery("pizza");
        BrowseResultsItem item = new BrowseResultsItem();
        item.setFilters(filters);
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                ParentBrowseResultsFragment.class, R.style.Theme_Batman_Toolbar);
        intent.putExtra("EXTRA_ARGS", item.getArgs());
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // Idling lets the screen finish building its views and listeners before the button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.ibtnLikeFilter).performClick();
        // Handles the work posted by the click before AppState is read. The expected text is the
        // display names in List form, such as "[Filter places liked]" for the single like filter.
        shadowOf(Looper.getMainLooper()).idle();

        // the active filters, as the browse header names them
        assertEquals("[Filter places liked]",
                AppState.toDisplayNames(AppState.getInstance().getSelectedFilters()).toString());
    }
}
