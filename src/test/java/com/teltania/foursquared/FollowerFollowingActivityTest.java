/*
 * Opens the followers and following screen for user 1001 against a local API server with that user
 * signed in. It then polls until the first fragment's list is shown and its adapter holds
 * followers named Alice and Chloe. The names helper reads the adapter, not the views, and skips
 * any item that is not a follow-user entry, so header rows do not count.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixtaren.lib.types.FollowUser;
import com.teltania.foursquared.fragments.FollowerUserListFragment;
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
 * The followers screen, opened from a profile's follower count, shows the people following that user.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowerFollowingActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Starts the server on a free port, points the app at it and signs in user 1001; tearDown
        // stops it after each test.
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheUsersFollowers() throws Exception {
        // as the signed-in user's profile opens it from the followers count (Alice and Chloe follow Sam)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerFollowingActivity.class)
                .putExtra(FollowerFollowingActivity.EXTRA_ID, "1001")
                .putExtra(FollowerFollowingActivity.EXTRA_FOLLOWER_COUNT, 2)
                .putExtra(FollowerFollowingActivity.EXTRA_FOLLOWING_COUNT, 2);
        FollowerFollowingActivity activity = Robolectric.buildActivity(FollowerFollowingActivity.class, intent).setup().get();

        // Takes the first fragment the manager holds as the followers list; if the screen added
        // another fragment first, this cast fails.
        FollowerUserListFragment followers = (FollowerUserListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) followers.getView().findViewById(android.R.id.list);
        // Ends as soon as the list is visible and holds both names, or after 600 rounds of 50 ms,
        // roughly 30 s; the asserts below then report whichever part is missing.
        for (int i = 0; i < 600 && !(list.isShown() && names(list).containsAll(List.of("Alice", "Chloe"))); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.isShown());
        assertTrue(String.valueOf(names(list)), names(list).containsAll(List.of("Alice", "Chloe")));
    }

    /** The first names of the users the list's adapter holds (past the support-link header). */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Checks getAdapter on every pass, so a list with no adapter yet gives an empty list and
        // not a failure.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FollowUser) {
                names.add(((FollowUser) list.getAdapter().getItem(i)).getUser().getFirstname());
            }
        }
        return names;
    }
}
