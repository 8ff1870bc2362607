package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        shadowOf(Looper.getMainLooper()).idle();

        fragment.refresh();
        assertTrue(fragment.isLoading());
        for (int i = 0; i < 200 && (i < 40 || fragment.isLoading()); i++) { // until the request has ended
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(fragment.isLoading());
    }
}
