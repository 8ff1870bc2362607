package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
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

/**
 * The followers screen, opened from a profile's follower count, lists the people following that user.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowerFollowingActivityTest {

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
    public void listsTheUsersFollowers() throws Exception {
        // as the profile's followers count opens it, here on Ben's profile (Sam follows him)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerFollowingActivity.class)
                .putExtra(FollowerFollowingActivity.EXTRA_ID, "1003")
                .putExtra(FollowerFollowingActivity.EXTRA_FOLLOWER_COUNT, 1)
                .putExtra(FollowerFollowingActivity.EXTRA_FOLLOWING_COUNT, 0);
        FollowerFollowingActivity activity = Robolectric.buildActivity(FollowerFollowingActivity.class, intent).setup().get();

        FollowerUserListFragment followers = (FollowerUserListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) followers.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter users = list.getAdapter();
        assertEquals(1, users.getCount());
        assertEquals("Sam", ((FollowUser) users.getItem(0)).getUser().getFirstname());
    }
}
