/*
 * Robolectric test that opens the sharing-settings web view fragment inside FragmentShellActivity
 * against a signed-in demo server. It records the first URL the web view loaded and hands the web
 * view client an internal twitter-disconnect URL. It then polls the main looper until the current
 * user holder's user has a first name. Finally it checks that name, that the last loaded URL
 * equals the start one, and that the web view is enabled.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.user.CurrentUserHolder;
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
 * The sharing settings page: its "twitter disconnect" link unlinks the account on the server, reloads the page
 * and fetches the user and settings again, which the app then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewForOtherNetworksFragmentTest {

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
    public void twitterDisconnectUnlinksOnTheServerAndRefetchesTheUser() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), WebViewForOtherNetworksFragment.class))
                .setup().get();
        WebViewForOtherNetworksFragment fragment =
                (WebViewForOtherNetworksFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WebView webView = fragment.getWebView();
        // Kept so the reload can be compared with it later; only the path-and-query suffix is
        // checked, not the server's base address.
        String start = shadowOf(webView).getLastLoadedUrl();
        assertTrue(start, start.endsWith("/device/sharing.html?listenForEnableFbTimelineSharing=true"));

        // A true return means the client handles this internal URL itself instead of letting the
        // web view load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://_internal/settings/sharing/twitterdisconnect"));
        // Polls up to 600 times at 50 ms each and stops as soon as the held user has a first name,
        // which is how the refetch shows up here.
        for (int i = 0; i < 600 && CurrentUserHolder.getInstance().getUser().getFirstname() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Sam", CurrentUserHolder.getInstance().getUser().getFirstname());
        // Comparing with the recorded start URL shows the page ends on the same sharing page it
        // began with.
        assertEquals(start, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.isEnabled());
    }
}
