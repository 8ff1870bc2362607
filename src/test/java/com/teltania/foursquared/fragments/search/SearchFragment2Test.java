/*
 * Hosts SearchFragment2 in FragmentShellActivity against a signed-in demo server with a fixed
 * device location. The test types a query into the ExploreSearchView's box and polls the
 * rvSearchResults list through textLines until the last expected venue appears. It then checks
 * names, addresses, nearest-first order and one exclusion. Finally it sends the keyboard search
 * action and checks the intent that was started for a result: it must host
 * ParentBrowseResultsFragment with args carrying the typed query.
 */
package com.teltania.foursquared.fragments.search;

import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.parentbrowseresults.ParentBrowseResultsArgs;
import com.teltania.foursquared.fragments.parentbrowseresults.ParentBrowseResultsFragment;
import com.teltania.foursquared.widget.ExploreSearchView;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The search screen lists the venues the server finds for the typed query; the keyboard's search
 * action opens the browse results for that query.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragment2Test {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        // A fixed position keeps the nearest-first order of the results the same on every run.
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheServersVenuesAndOpensTheResultsForTheQuery() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                SearchFragment2.class, R.style.Theme_Batman_Toolbar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        SearchFragment2 fragment = (SearchFragment2) activity.getSupportFragmentManager().getFragments().get(0);

        // This screen's box is the exploreSearchView itself; the older screen used esvQuery
        // instead.
        ExploreSearchView searchView = (ExploreSearchView) fragment.getView().findViewById(R.id.exploreSearchView);
        EditText box = searchView.getEditText();
        // The text is set before polling starts, so the list is waited on only for this query's
        // results.
        box.setText("coffee");
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rvSearchResults);
        String shown = "";
        // Up to 600 passes of 50 ms, until "Little Bean Cafe", expected after "Morning Grind
        // Coffee", appears.
        for (int i = 0; i < 600 && !shown.contains("Little Bean Cafe"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = textLines(list);
        }
        // the coffee places, nearest first, with their addresses; no other place
        assertTrue(shown, shown.contains("Morning Grind Coffee\n12 Chambers St"));
        // A missing "Little Bean Cafe" gives indexOf -1, so this order check also fails if that
        // venue is absent.
        assertTrue(shown, shown.indexOf("Morning Grind Coffee") < shown.indexOf("Little Bean Cafe"));
        assertTrue(shown, !shown.contains("Hudson Slice"));

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Moves the looper's clock forward a second, so delayed callbacks after the search action
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The results screen is started for a result, so it is read from the for-result record;
        // the record's intent field holds the started Intent.
        Intent results = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(results);
        assertEquals(ParentBrowseResultsFragment.class.getName(),
                results.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
        // The results screen's args travel as a Parcelable under "EXTRA_ARGS", and their filters
        // hold the query.
        ParentBrowseResultsArgs args = results.getParcelableExtra("EXTRA_ARGS");
        assertEquals("coffee", args.getFilters().getQuery());
    }
}
