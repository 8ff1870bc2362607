/*
 * Checks that the share list, opened with only an empty title extra and no list id, loads the
 * signed-in user's saves from a stub server. The test polls the main looper until the fragment's
 * list adapter has rows, then checks the single save and its venue.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Share;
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
 * The share list opened without a list id asks the server for the user's saves and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareListFragmentTest {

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
    public void listsTheUsersSavesFromTheServer() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), ShareListFragment.class);
        // The title is the only extra; no list id is put, which is the case under test.
        intent.putExtra(ShareListFragment.EXTRA_LIST_TITLE, "");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // The shell hosts one fragment, so the first in the manager is the share list.
        ShareListFragment fragment = (ShareListFragment) activity.getSupportFragmentManager().getFragments().get(0);

        ListAdapter shares = fragment.getListAdapter();
        // The adapter can still be null before the first reply, so both null and empty keep the
        // loop going, for up to 600 × 50 ms, about 30 s.
        for (int i = 0; i < 600 && (shares == null || shares.getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shares = fragment.getListAdapter();
        }
        assertNotNull(shares);
        // Exactly one save is expected, and its venue is read through the Share's associated
        // venue.
        assertEquals(1, shares.getCount());
        assertEquals("Hudson Slice", ((Share) shares.getItem(0)).getAssociatedVenue().getName());
    }
}
