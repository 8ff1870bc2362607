/*
 * Runs the geofence event submission job the way WorkManager would and checks that its events
 * reach the network. setUp starts a CaptureServer that answers with a 200 envelope and stores its
 * apiBase under HttpConfig.PREF_API_BASE. It also gives ApiClient the application and a session
 * source that reads the holder's token. The test serialises one ENTER event under
 * "geofence_events", builds the worker by class name and calls doWork. It then waits on the server
 * for a request to the events path and checks the request line and the JSON fields.
 */
package com.ixtaren.internal.jobs;

import android.app.Application;
import android.location.Location;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ixtaren.api.types.GeofenceEvent;
import com.ixtaren.api.types.GeofenceEventType;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.internal.api.Fson;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.CaptureServer;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.HttpConfig;
import com.ixtaren.pilgrim.PilgrimSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The geofence event job, made the way WorkManager makes it, posts the events it was given through the
 * app's network layer.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceEventSubmissionJobTest {
    private CaptureServer server;

    @Before
    public void setUp() throws Exception {
        // Every request the server receives gets this minimal 200 envelope.
        server = new CaptureServer("{\"meta\":{\"code\":200},\"response\":{}}");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(HttpConfig.PREF_API_BASE, server.apiBase()).commit();
        ApiClient.getInstance().setContext(app);
        // The source is a lambda, so the token is read from CurrentUserHolder at request time, not
        // when setUp runs.
        ApiClient.getInstance().setSessionSource(() -> CurrentUserHolder.getInstance().getAuthToken());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void geofenceEventsArePostedToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PilgrimSdk.with(app);
        Location fix = new Location("gps");
        fix.setLatitude(40.7411);
        fix.setLongitude(-73.9897);
        fix.setAccuracy(20f);
        // The fix has 20 m accuracy and the current time, and is wrapped as the event's location.
        fix.setTime(System.currentTimeMillis());
        // The event has id "venue-42" and type ENTER, and its five middle arguments are null.
        GeofenceEvent event = new GeofenceEvent("venue-42", GeofenceEventType.ENTER, null, null, null, null, null,
                new FoursquareLocation(fix));
        // A one-element list is serialised with Fson and stored under "geofence_events".
        Data input = new Data.Builder()
                .putString("geofence_events", Fson.toJson(Collections.singletonList(event))).build();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);

        // The worker is created by class name through reflection, as WorkManager does, and the
        // cast below requires a synchronous Worker.
        ListenableWorker job = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, GeofenceEventSubmissionJob.class.getName(), params);
        ListenableWorker.Result result = ((Worker) job).doWork();

        assertTrue(result instanceof ListenableWorker.Result.Success);
        // The output data names the job under the "job" key.
        assertEquals("GeofenceEventSubmissionJob", result.getOutputData().getString("job"));
        // await returns the recorded request for that path, or null if none arrived. The failure
        // message then lists every request the server recorded.
        String request = server.await("/pilgrim/geofences/events");
        assertNotNull("nothing reached the server: " + server.requests, request);
        // The full request path has /v2 before the path that was awaited.
        assertTrue(request, request.startsWith("POST /v2/pilgrim/geofences/events"));
        assertTrue(request, request.contains("\"venueId\":\"venue-42\""));
        // ENTER is sent in the JSON body as "entrance".
        assertTrue(request, request.contains("\"eventType\":\"entrance\""));
    }
}
