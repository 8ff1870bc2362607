/*
 * Robolectric tests that open list screens by id through GuideFragment.newListIntent against a
 * signed-in demo server. waitFor polls until the expected text shows in the decor view. One test
 * checks that the refresh spinner has stopped once the list is loaded. Another reads the options
 * menu of someone else's list for sort but no delete. A third taps the follow button, waits for
 * its text to flip, and counts a place's rows. The last builds GuideProgressBar directly, without
 * any server, feeding it an empty tip list and then three items of which one is visited.
 */
package com.teltania.foursquared.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.ViewTexts;
import com.teltania.stubs.server.ApiServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Lists opened as the lists screens open them: the demo user's own "Coffee to try" and alice's "NYC nights",
 * which the demo user follows.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {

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
    public void aLoadedListStopsTheRefreshSpinner() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                GuideFragment.newListIntent(RuntimeEnvironment.getApplication(), "lst01")).setup().get();
        // Once the list's title is on screen the load has finished, so the spinner must already be
        // off.
        waitFor(() -> ViewTexts.texts(activity.getWindow().getDecorView()).contains("Coffee to try"));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.srlRefreshContainer)).isRefreshing());
    }

    @Test
    public void someoneElsesListOffersNoDelete() throws Exception {
        FragmentShellActivity activity = openNights();

        // Invalidating and idling makes the activity rebuild its menu after the list has loaded,
        // and the shadow then hands back that menu.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        assertTrue(String.valueOf(titles), titles.contains(activity.getString(R.string.guide_menu_sort)));
        assertFalse(String.valueOf(titles), titles.contains(activity.getString(R.string.guide_menu_delete)));
    }

    @Test
    public void unfollowingKeepsEachPlaceOnce() throws Exception {
        FragmentShellActivity activity = openNights();
        View root = activity.getWindow().getDecorView();
        TextView follow = (TextView) root.findViewById(R.id.tvFollowButton);
        // The button starts as unfollow because the demo user follows this list.
        assertEquals(activity.getString(R.string.list_btn_unfollow), follow.getText().toString());

        follow.performClick();
        String followText = activity.getString(R.string.list_btn_follow);
        // Waits, up to the usual limit, for the button's text to change to follow after the server
        // replies; the view is looked up again on each pass.
        waitFor(() -> ((TextView) root.findViewById(R.id.tvFollowButton)).getText().toString().equals(followText));
        assertEquals(followText, ((TextView) root.findViewById(R.id.tvFollowButton)).getText().toString());
        // frequency counts texts exactly equal to the name, so 1 means unfollowing left the
        // place's row in the list once and did not add it again.
        assertEquals(1, Collections.frequency(ViewTexts.texts(root), "The Copper Lantern"));
    }

    @Test
    public void progressOfAListSetAfterAnEmptyOneIsShownInFull() {
        GuideProgressBar bar = new GuideProgressBar(Robolectric.buildActivity(FragmentShellActivity.class).setup().get());
        // An empty list is set first, so the second call must show the new list's numbers rather
        // than anything left from the empty one.
        bar.setTipList(new TipList());
        TipList list = new TipList();
        // Three venues with only the first marked visited, so the bar is expected to have max 3
        // and progress 1.
        for (boolean visited : new boolean[] {true, false, false}) {
            Venue venue = new Venue();
            Venue.BeenHere beenHere = new Venue.BeenHere();
            beenHere.setMarked(visited);
            venue.setBeenHere(beenHere);
            Share share = new Share();
            share.setVenue(venue);
            list.getListItems().add(share);
        }
        // The list's count is set to 3 alongside its three items; that count is the expected max.
        list.getListItems().setCount(3);
        bar.setTipList(list);

        ProgressBar progress = (ProgressBar) bar.findViewById(R.id.pbGuideProgressBar);
        assertEquals(3, progress.getMax());
        assertEquals(1, progress.getProgress());
    }

    /**
     * Opens the list the demo user follows and returns once one of its places is on screen.
     */
    private static FragmentShellActivity openNights() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                GuideFragment.newListIntent(RuntimeEnvironment.getApplication(), "lst02")).setup().get();
        waitFor(() -> ViewTexts.texts(activity.getWindow().getDecorView()).contains("The Copper Lantern"));
        return activity;
    }

    /**
     * Up to 600 passes of 50 ms with an idle each. On timeout it returns silently, leaving the
     * caller's assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
