/*
 * Stores one failed visit, starts FailedVisitService under Robolectric, and waits on a
 * CaptureServer for the resend to /visits/add, then waits for the store to empty. setUp points
 * HttpConfig.PREF_API_BASE at the capture server and gives ApiClient a session source that reads
 * the current user's auth token, so the resend goes through ApiClient. Both waits poll with 30 s
 * deadlines because the send and the removal happen off the test thread.
 */
package com.ixtaren.pilgrim;

import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.CaptureServer;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visit job resends a stored failed visit through the app's network layer and drops it once
 * the server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class FailedVisitServiceTest {
    private CaptureServer server;

    @Before
    public void setUp() throws Exception {
        // Every request gets this 200 answer, whatever its end point.
        server = new CaptureServer("{\"meta\":{\"code\":200},\"response\":{\"visitId\":\"v-1\",\"confidence\":\"high\"}}");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(HttpConfig.PREF_API_BASE, server.apiBase()).commit();
        ApiClient.getInstance().setContext(app);
        // The lambda reads the token at request time, not when it is set here.
        ApiClient.getInstance().setSessionSource(() -> CurrentUserHolder.getInstance().getAuthToken());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedVisitIsSentToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PilgrimSdk.with(app);
        // The SDK is marked as not stopped before the service runs.
        PilgrimSettings.setStopped(app, false);
        Location sent = new Location("gps");
        sent.setLatitude(52.5200);
        sent.setLongitude(13.4050);
        sent.setTime(System.currentTimeMillis());
        // "venue-42" and these coordinates are what the request checks look for. The check expects
        // 52.52 and 13.405, the shortest decimal forms of these doubles.
        CurrentPlace visit = CurrentPlace.forVenueId("venue-42", new FoursquareLocation(sent));
        VisitStore.addFailedVisit(visit, new FoursquareLocation(sent));

        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(FailedVisitService.class).create().startCommand(0, 1);

        String request = server.await("/visits/add");
        assertNotNull("nothing reached the server: " + server.requests, request);
        // The path starts with /v2 because apiBase ends with it.
        assertTrue(request, request.startsWith("POST /v2/visits/add"));
        assertTrue(request, request.contains("venueId=venue-42"));
        assertTrue(request, request.contains("ll=52.52,13.405"));

        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        // The request can reach the server before the visit is removed, so the store is polled
        // until it is empty or 30 s have passed.
        while (!VisitStore.getFailedVisits().isEmpty() && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        // The main looper is idled once more so that anything posted to it has run before the
        // final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the sent visit is still stored", VisitStore.getFailedVisits().isEmpty());
    }
}
