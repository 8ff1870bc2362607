/*
 * Runs FollowListIntentService against the demo API server, which is started signed in. The test
 * checks the server's own HTTP endpoints before and after the service runs. The get helper reads a
 * path of the running server as UTF-8 text, so each assertion is a substring match on raw JSON.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The notification's "follow list" action: the user follows the list, and its owner hears of it. */
@RunWith(RobolectricTestRunner.class)
public class FollowListIntentServiceTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Each test gets its own server, and tearDown stops it so its port and threads are
        // released.
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followsTheListOfTheNotification() throws Exception {
        // Precondition: the list is not yet followed under the demo token, so the later check
        // shows that the service made the change.
        assertFalse(get("/lists/lst03?oauth_token=demo-token").contains("\"following\":true"));
        // Chloe's list, as FoursquareActionReceiver starts the service for the notification's action
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FollowListIntentService.class)
                .putExtra(FollowListIntentService.EXTRA_LIST_ID, "lst03");
        // handleIntent runs onHandleIntent synchronously on the test thread, so the server state
        // is settled when the call returns.
        Robolectric.buildIntentService(FollowListIntentService.class, start).create().handleIntent();

        assertTrue(get("/lists/lst03?oauth_token=demo-token").contains("\"following\":true"));
        // The owner's notifications are read with the owner's own token, so this confirms the
        // follow also reached the other user.
        assertTrue(get("/updates/notifications?oauth_token=chloe-token").contains("Sam Rivera is following your list Tokyo west side."));
    }

    private String get(String path) throws Exception {
        // try-with-resources closes the stream even if reading fails; the whole body is decoded as
        // UTF-8.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
