/*
 * Checks the user's tip lists: the lists load from a stub server into the fragment's RecyclerView,
 * and after a detach and attach recreates the view, the new view still has a layout manager, an
 * adapter and rows. A second test opens the list picker from a shell and checks that the started
 * screen builds its view.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's tip lists, as the profile's lists row opens them: the lists come from the server and
 * are still shown when the screen's view is made again.
 */
@RunWith(RobolectricTestRunner.class)
public class TipListsFragmentTest {

    /**
     * Started before and stopped after each test.
     */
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
    public void listsStayShownWhenTheViewIsMadeAgain() throws Exception {
        User user = new User();
        user.setId("1001");
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), TipListsFragment.class)
                .putExtra(TipListsFragment.EXTRA_USER, user);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        TipListsFragment fragment = (TipListsFragment) fm.getFragments().get(0);
        // The fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) fragment.getView();
        // Polls up to 600 × 50 ms until the adapter has rows.
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getItemCount() > 0);

        // the view goes and comes back, as when the screen returns from the back stack
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        RecyclerView again = (RecyclerView) fragment.getView();
        // A RecyclerView without a layout manager lays out no rows, so the new view must be given
        // one as well as an adapter.
        assertNotNull(again.getLayoutManager());
        assertNotNull(again.getAdapter());
        // There is no idling after the reattach, so the rows must come from what was already
        // loaded, not from a new request.
        assertTrue(again.getAdapter().getItemCount() > 0);
    }

    @Test
    public void thePickerOpensTheSignedInUsersLists() {
        // the saves list's title tap, on a shell that hosts it
        FragmentShellActivity shell = Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), TipListsFragment.class)
                        .putExtra(TipListsFragment.EXTRA_USER, CurrentUserHolder.getInstance().getUser())).setup().get();
        // The picker is started as a new activity, which getNextStartedActivity returns.
        shell.openTipListPicker();
        Intent picker = shadowOf(shell).getNextStartedActivity();
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, picker).setup().get();
        // A non-null view shows the started screen's fragment got through onCreateView.
        assertNotNull(activity.getSupportFragmentManager().getFragments().get(0).getView());
    }
}
