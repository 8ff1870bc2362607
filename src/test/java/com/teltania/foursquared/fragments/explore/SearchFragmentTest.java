/*
 * Robolectric test that fixes the device location, starts a signed-in demo server, opens
 * SearchFragment in FragmentShellActivity and types a query into its search view. It polls the
 * main looper, advancing its clock each pass, and flattens the list's rows to text with texts()
 * until the expected place appears. It checks that a matching place is present, an unrelated one
 * is absent, and a people-search row is shown. It then finds the first Suggestion item in the
 * adapter, clicks it, and reads the fragment name and query from the started intent.
 */
package com.teltania.foursquared.fragments.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.fragments.ParentBrowseFragment;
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
 * The explore search screen, given a typed query, lists the server's places for it; its first
 * suggestion (the typed query) opens the browse screen for that query.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device a fixed location (lower Manhattan) before the screen opens.
        DeviceLocation.set(app, 40.7128, -74.0060);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheServersPlacesForTheQuery() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), SearchFragment.class);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().getFragments().get(0);

        search.searchView.getEditText().setText("coffee");
        String shown = "";
        for (int i = 0; i < 600 && !shown.contains("Morning Grind"); i++) {
            Thread.sleep(50);
            // idleFor moves the looper's clock forward 100 ms as well as running tasks, so work
            // posted with a delay comes due; a plain idle() would not move the clock.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Re-read every pass, because the adapter's rows change as replies arrive.
            shown = texts(search.getListView());
        }
        assertTrue(shown, shown.contains("Morning Grind Coffee"));
        // The unrelated place must be absent, so the list shows only places for the query, not
        // every place.
        assertTrue(shown, !shown.contains("Pizza"));
        assertTrue(shown, shown.contains("Find people named coffee"));

        ListView list = search.getListView();
        int row = -1;
        // The row is found by item type rather than a fixed position. row stays -1 if there is no
        // Suggestion, and the assertion then fails with the shown text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.ixtaren.lib.types.Suggestion) {
                row = i;
                break;
            }
        }
        assertTrue(shown, row >= 0);
        // A null view is allowed here; performItemClick still calls the list's item-click listener
        // with the position and id.
        list.performItemClick(null, row, row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The intent names the fragment to host through EXTRA_FRAGMENT, so checking that extra
        // shows which screen was opened.
        assertEquals(ParentBrowseFragment.class.getName(), next.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
        SearchRecommendationsState state = next.getParcelableExtra(ParentBrowseFragment.EXTRA_SEARCH_RECOMMENDATIONS_STATE);
        assertEquals("coffee", state.getFilters().getQuery());
    }

    /**
     * Flattens a view tree into newline-ended texts. A ListView is read through its adapter,
     * building each row with getView(i, null, list), so rows not currently laid out are included.
     * A TextView gives its text plus a newline; other groups recurse into their children; any
     * other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            StringBuilder out = new StringBuilder();
            // The null-adapter check sits in the loop condition, so a list without an adapter
            // yields an empty string.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, list)));
            }
            return out.toString();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
