/*
 * Checks the search screen that the search deep link opens: a per-test stub server stands in for
 * the venue API, and the device is placed at a fixed spot. One test builds the screen from the
 * intent, checks which search boxes show, and polls the main looper until the server's venues
 * reach the results list. The other test fires the keyboard action with no key event and checks
 * that the search hands off to the explore results and closes.
 */
package com.teltania.foursquared.fragments;

import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.global.ExploreLocation;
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
 * The search screen, opened with a query as the search deep link opens it, shows its search and
 * location boxes and lists the venues the server suggests for that query.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Stub API server, started afresh before each test and stopped after it, so no answers carry
     * over between tests.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // The base URL is read back from the running server rather than fixed, and written into
        // the "location_api" preference on the next line.
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit() stores the preference before it returns, so the app's API calls go to the stub
        // server from the first request the screen makes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        // A fixed device position gives the server a point to rank venues by distance, which the
        // nearest-first check below depends on.
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queryShowsMatchingVenuesFromTheServer() throws Exception {
        // as UriMatcherFactory builds it for venues/explore?query=coffee
        Intent intent = SearchFragment.createFullIntent(RuntimeEnvironment.getApplication(), false, "coffee", true, true,
                ExploreArgs.DisplayMode.LIST, new ExploreLocation(), 0);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached to a window and isShown() can be true.
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // its own two boxes only: the older search screen's boxes on the same layout stay hidden
        assertTrue(activity.findViewById(R.id.exploreSearchView).isShown());
        assertTrue(activity.findViewById(R.id.locationSearchView).isShown());
        // isShown() is false unless the view and all its ancestors are visible, so a hidden
        // container fails here even if its own visibility is left alone.
        assertFalse(activity.findViewById(R.id.flSearchContainer).isShown());

        RecyclerView results = null;
        List<String> shown = new ArrayList<>();
        // Polls every 50 ms for up to 600 passes, about 30 s, stopping early once the expected
        // venue is listed; each pass idles the main looper so posted server replies reach the
        // screen.
        for (int i = 0; i < 600 && !shown.contains("Morning Grind Coffee"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            results = (RecyclerView) activity.findViewById(R.id.rvAutocompleteResults);
            if (results != null) {
                // RecyclerView creates and binds its rows only during layout, so it is measured
                // and laid out at an exact 1080×1920 before texts() reads its rows.
                results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                results.layout(0, 0, 1080, 1920);
                shown = texts(results);
            }
        }
        // the venues named with a word starting "coffee", the one nearest the device first
        assertEquals(String.valueOf(shown), "Morning Grind Coffee", shown.get(0));
        // noneMatch with contains rejects any row whose text includes the name, not only exact
        // matches.
        assertTrue(String.valueOf(shown), shown.stream().noneMatch(t -> t.contains("Little Bean")));
    }

    @Test
    public void keyboardActionWithoutKeyEventRunsTheSearch() throws Exception {
        Intent intent = SearchFragment.createFullIntent(RuntimeEnvironment.getApplication(), false, "coffee", true, true,
                ExploreArgs.DisplayMode.LIST, new ExploreLocation(), 0);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        EditText field = (EditText) activity.findViewById(R.id.exploreSearchView).findViewById(R.id.etSearch);
        // a keyboard whose action key sends no key event
        field.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        // The search runs from posted work, so the looper is idled before checking that the screen
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing after handing off shows the search screen does not stay on the back stack
        // behind the results.
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra("EXTRA_ARGS")); // the explore results
    }
}
