/*
 * Hosts SearchFragment in FragmentShellActivity against a signed-in demo server with a fixed
 * device location, then works its ExploreSearchView's text box. The test reads the list of the
 * autocomplete child fragment through textLines in three stages. First it waits for the "Nearby
 * places" section shown before any text, then for the completions of typed text, checking names,
 * addresses, order and exclusions. Finally it sends the keyboard search action and checks the
 * captured intent: it must open ExploreFragment with the typed query, and the search screen must
 * finish.
 */
package com.teltania.foursquared.fragments.search;

import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.ExploreFragment;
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
 * The older search screen: its autocomplete list first shows the venues the server highlights
 * nearby; typed text lists the server's autocomplete venues for it instead, and the keyboard's search
 * action opens the results for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutocompleteSearchTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        // A fixed position keeps both the nearby section and the nearest-first order stable
        // between runs.
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheServersSuggestionsForTypedTextAndSearchesIt() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                SearchFragment.class, R.style.Theme_Batman_Toolbar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Idling lets the child autocompleteFragment create its view before it is read below.
        shadowOf(Looper.getMainLooper()).idle();

        EditText box = ((ExploreSearchView) fragment.getView().findViewById(R.id.esvQuery)).getEditText();
        // its own boxes only, not those of fragments/SearchFragment on the same layout
        assertTrue(box.isShown());
        assertFalse(fragment.getView().findViewById(R.id.exploreSearchView).isShown());
        // autocompleteFragment is read directly from the fragment, because the list belongs to the
        // child fragment and not to the search screen's own view.
        RecyclerView list = (RecyclerView) fragment.autocompleteFragment.getView().findViewById(R.id.rvAutocompleteResults);
        String shown = "";
        // Up to 600 passes of 50 ms, until the nearby header is in the list.
        for (int i = 0; i < 600 && !shown.contains("Nearby places"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = textLines(list);
        }
        // before any text: the venues the server highlights around the device
        assertTrue(shown, shown.contains("Nearby places\nMorning Grind Coffee"));

        box.setText("coffee");
        // shown is cleared so that text from the nearby list cannot satisfy the next loop before
        // the typed text's results arrive.
        shown = "";
        for (int i = 0; i < 600 && !shown.contains("Strand Street Coffee"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = textLines(list);
        }
        // the places whose names the server completes with the text, nearest first, with their
        // addresses; no other place
        assertTrue(shown, shown.contains("Morning Grind Coffee\n12 Chambers St"));
        // Morning Grind Coffee must come before Strand Street Coffee; a missing name would give
        // indexOf -1 and break the order check.
        assertTrue(shown, shown.indexOf("Morning Grind Coffee") < shown.indexOf("Strand Street Coffee"));
        // Neither an unrelated coffee-less cafe nor the pizza place may appear in the completions
        // for "coffee".
        assertTrue(shown, !shown.contains("Little Bean Cafe") && !shown.contains("Hudson Slice"));

        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key on the box that
        // holds "coffee".
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idleFor moves the looper's clock forward one second, so callbacks posted with a delay
        // also run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertNotNull(results);
        // EXTRA_FRAGMENT names the fragment class the next FragmentShellActivity will host.
        assertEquals(ExploreFragment.class.getName(), results.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
        ExploreArgs args = results.getParcelableExtra("EXTRA_ARGS");
        assertEquals("coffee", args.getFilters().getQuery());
        // The search screen closes itself after starting the results.
        assertTrue(activity.isFinishing());
    }
}
