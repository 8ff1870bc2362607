/*
 * Opens the people suggestions screen in a shell activity against the demo server and finds the
 * FollowSuggestionListFragment among its fragments. The tests then refresh it, page it and
 * recreate its activity. Every wait sleeps 50 ms and idles the main looper for up to 200 rounds.
 * Some loops also run a minimum number of rounds before their exit check counts.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.util.intent.UserFollowIntentFactory;
import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * People suggestions: a refresh loads the signed-in user and settings again, with the spinner on
 * while that runs and off once it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowSuggestionListFragmentTest {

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
    public void spinnerGoesOffWhenTheRefreshEnds() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                UserFollowIntentFactory.create()).setup().get();
        FollowSuggestionListFragment fragment = null;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowSuggestionListFragment) {
                fragment = (FollowSuggestionListFragment) f;
            }
        }
        // Runs work that setup posted, so the fragment has finished starting before the tests call
        // into it.
        shadowOf(Looper.getMainLooper()).idle();

        fragment.refresh();
        // Checked before any looper idling, so the loading flag must be set during refresh itself.
        assertTrue(fragment.isLoading());
        // The i < 40 term keeps polling for at least 40 rounds, about two seconds, even while
        // isLoading already reads false. A flag that is off only briefly does not end the wait
        // early. After that the loop stops when loading ends, or at 200 rounds.
        for (int i = 0; i < 200 && (i < 40 || fragment.isLoading()); i++) { // until the request has ended
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(fragment.isLoading());
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPage() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                UserFollowIntentFactory.create()).setup().get();
        FollowSuggestionListFragment fragment = null;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowSuggestionListFragment) {
                fragment = (FollowSuggestionListFragment) f;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Loads the first batch directly instead of waiting for the screen's own load.
        fragment.fetchSuggestions(0);
        for (int i = 0; i < 200 && fragment.suggestionData.getSuggestions().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(fragment.suggestionData.getSuggestions().isEmpty());

        ListView list = fragment.getListView();
        // Selecting the last row scrolls the list to its end, which is what should ask for the
        // next page.
        list.setSelection(list.getCount() - 1);
        for (int i = 0; i < 200 && !fragment.suggestionData.hasMoreData(); i++) {
            Thread.sleep(50);
            // idleFor also moves the looper clock 50 ms each round, so tasks posted with a delay
            // run, not only ones already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(fragment.suggestionData.hasMoreData()); // set once the next page came back empty
    }

    @Test
    public void rotatingKeepsOneInstructionsHintInTheHeader() throws Exception {
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class,
                UserFollowIntentFactory.create()).setup();
        controller.recreate(); // the fragment is retained, its view made again
        FollowSuggestionListFragment fragment = null;
        for (Object f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowSuggestionListFragment) {
                fragment = (FollowSuggestionListFragment) f;
            }
        }
        // At least 10 rounds run even if suggestions are already present, then polling goes on
        // while the list is empty.
        for (int i = 0; i < 200 && (i < 10 || fragment.suggestionData.getSuggestions().isEmpty()); i++) {
            Thread.sleep(50); // rows with photos are laid out in the new activity
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ListView list = fragment.getListView();
        // Adapter position 0 is built as the header. Its layout_2bf holding exactly one child
        // means rebuilding the view after recreate did not add a second hint.
        ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(1, ((ViewGroup) header.findViewById(com.teltania.foursquared.R.id.layout_2bf)).getChildCount());
    }
}
