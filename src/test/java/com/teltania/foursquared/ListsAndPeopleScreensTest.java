/*
 * Drives four list screens against a local API server under Robolectric and checks what their rows
 * or empty views show. setUp starts the server with 0 as its port argument, points the
 * "location_api" preference at it, grants fine location, gives the API client the application
 * context and installs a signed-in user with a token; tearDown stops the server after every test.
 * Each test builds its activity from an intent, then uses waitFor from VenueScreensTest to wait
 * until the asynchronously loaded data reaches the views before asserting. The two private helpers
 * find the following fragment's list and read one user's row button in it.
 */
package com.teltania.foursquared;

import static com.teltania.foursquared.VenueScreensTest.openLink;
import static com.teltania.foursquared.VenueScreensTest.waitFor;
import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.FollowUser;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquared.fragments.MyFollowingUserListFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Rows and empty views of the lists screens, the user's own following list and a venue's tips page.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsAndPeopleScreensTest {

    /**
     * Created anew before each test and stopped after it, so no test sees another test's server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit, unlike apply, writes the preference synchronously, so the base URL is in place
        // before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ApiClient.getInstance().setContext(app);
        User me = new User();
        // Id 1001 matches the EXTRA_ID of the following-tab test, which makes that screen the
        // signed-in user's own profile.
        me.setId("1001");
        me.setFirstname("Sam");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsGroupShowsEachListsNameAndOwner() throws Exception {
        // No lists are handed in through the array, so the row checked below has to appear through
        // the activity's own load of the "created" lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipListGroupActivity.class)
                .putExtra(TipListGroupActivity.INTENT_EXTRA_TIP_LIST, new Parcelable[0])
                .putExtra(TipListGroupActivity.INTENT_EXTRA_TIP_LIST_TYPE, "created")
                .putExtra(TipListGroupActivity.INTENT_EXTRA_TIP_LIST_NAME, "My lists");
        TipListGroupActivity activity = Robolectric.buildActivity(TipListGroupActivity.class, intent).setup().get();
        ListView list = activity.getListView();

        // Polls until the adapter exists and holds at least one row; asserting earlier would meet
        // a missing or empty adapter while the load is still running.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A null convertView makes the adapter inflate a fresh row for position 0, as the list
        // would when drawing it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Coffee to try", ((TextView) row.findViewById(R.id.tipListName)).getText().toString());
        // Only checks that some owner text is set, not what it says.
        assertTrue(((TextView) row.findViewById(R.id.tipListOwner)).getText().length() > 0);
    }

    @Test
    public void unknownListSaysItCouldNotBeLoaded() throws Exception {
        // Only the id is set on the list the screen is asked to load.
        TipList unknown = new TipList();
        unknown.setId("lst99");
        // The extras are keyed by literal strings, so renaming the keys in TipListActivity would
        // not break compilation here, only this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipListActivity.class)
                .putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_TIP_LIST", unknown)
                .putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_LIST_TYPE", "created");
        TipListActivity activity = Robolectric.buildActivity(TipListActivity.class, intent).setup().get();

        waitFor(() -> activity.findViewById(R.id.tipListEmptyText) != null);
        assertEquals("This list could not be loaded. Please try again.",
                ((TextView) activity.findViewById(R.id.tipListEmptyText)).getText().toString());
    }

    @Test
    public void ownFollowingTabListsTheUsersFollowed() throws Exception {
        // the user's own profile opens it with the following tab beside the followers tab
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerFollowingActivity.class)
                .putExtra(FollowerFollowingActivity.EXTRA_ID, "1001")
                .putExtra(FollowerFollowingActivity.EXTRA_FOLLOWER_COUNT, 0)
                .putExtra(FollowerFollowingActivity.EXTRA_FOLLOWING_COUNT, 1);
        FollowerFollowingActivity activity = Robolectric.buildActivity(FollowerFollowingActivity.class, intent).setup().get();

        // Sam follows Ben, so Ben's row offers to unfollow him
        waitFor(() -> following(activity) != null && "Following".equals(buttonOf(following(activity), "Ben")));
        // Repeats the lambda's last check so a mismatch is reported by assertEquals with the
        // actual button text.
        assertEquals("Following", buttonOf(following(activity), "Ben"));
    }

    /** The text of the follow button in the row of the user with that first name, or null without such a row. */
    private static String buttonOf(ListView list, String firstName) {
        // The adapter is read again on every pass and a null adapter ends the loop at once with
        // null, so waitFor can call this before the list is filled.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows may hold a FollowUser wrapper or a bare User; any other item is skipped.
            User user = item instanceof FollowUser ? ((FollowUser) item).getUser() : item instanceof User ? (User) item : null;
            if (user != null && firstName.equals(user.getFirstname())) {
                View row = list.getAdapter().getView(i, null, list);
                // Only the first row with a matching first name counts; its row is inflated just
                // to read the button text.
                return ((TextView) row.findViewById(R.id.people_row_button)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void tipsLinkShowsTheVenuesTipsUnderTheirTasteTags() throws Exception {
        Activity activity = openLink("foursquare://venues/ven01/tips");

        // Waits for the tip text anywhere in the window's view tree, then reads all texts once
        // more so every assertion below checks the same list.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Quiet before 9am, busy at lunch."));
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The list of texts is the assertion message, so a failure shows what the screen actually
        // held.
        assertTrue(String.valueOf(shown), shown.contains("All tips"));
        assertTrue(String.valueOf(shown), shown.contains("2 tips"));
        assertTrue(String.valueOf(shown), shown.contains("Quiet before 9am, busy at lunch."));
    }

    /**
     * Returns the list of the first MyFollowingUserListFragment whose view exists, or null before
     * that view is created, which the waiting test treats as not ready.
     */
    private static ListView following(FollowerFollowingActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFollowingUserListFragment && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(android.R.id.list);
            }
        }
        return null;
    }
}
