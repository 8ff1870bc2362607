/*
 * Drives the trail upload from processing to server: one GPS fix goes through the radar processor,
 * then TrailEndpointJob is built by WorkManager's default worker factory and its doWork runs on
 * the test thread. Afterwards the test reads back what the server recorded. A second run of the
 * job must leave that record unchanged. Each test gets its own ApiServer from setUp, and tearDown
 * stops it.
 */
package com.ixtaren.internal.jobs;

import android.app.Application;
import android.location.Location;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.radar.RadarManager;
import com.ixtaren.radar.RadarSource;
import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import static com.teltania.foursquared.DemoServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The trail job, made the way WorkManager makes it, posts the locations the radar processed to the
 * server, and a later run does not send them again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailEndpointJobTest {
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
    public void theRadarsLocationsReachTheServerOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is set up with the Robolectric application before any fix is processed or any
        // job runs.
        PilgrimSdk.with(app);
        Location fix = new Location("gps");
        fix.setLatitude(40.7411);
        fix.setLongitude(-73.9897);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        // These coordinates and the 20f accuracy are what the trail check below looks for; the
        // float accuracy is expected to appear in the JSON as 20.0.
        RadarManager.getInstance().getProcessor().process(app, new FoursquareLocation(fix), RadarSource.SOURCE_LOCATION_CLIENT, null);

        ListenableWorker.Result result = run(app);
        assertTrue(result.toString(), result instanceof ListenableWorker.Result.Success);
        // The job's success output names the job under the "job" key.
        assertEquals("TrailEndpointJob", result.getOutputData().getString("job"));
        String trail = read(server.baseUrl() + "/pilgrim/trails/received");
        assertTrue(trail, trail.contains("\"lat\":40.7411,\"lng\":-73.9897,\"accuracy\":20.0"));

        // The second result is not checked; only the server's record counts.
        run(app);
        String again = read(server.baseUrl() + "/pilgrim/trails/received");
        // Only the text from the "trail" key onward is compared, so anything the server writes
        // before that key may differ between the two reads, but the trail itself must be
        // identical.
        assertEquals(again, trail.substring(trail.indexOf("\"trail\"")), again.substring(again.indexOf("\"trail\"")));
    }

    private static ListenableWorker.Result run(Application app) {
        // Parameters are built by hand with empty input data and a fresh single-thread executor.
        // The null arguments leave the worker without the remaining runtime services, and nothing
        // is scheduled, because doWork is called directly.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        // The worker is instantiated from its class name, with no custom factory involved.
        ListenableWorker job = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, TrailEndpointJob.class.getName(), params);
        // The cast requires TrailEndpointJob to be a Worker, whose doWork returns its Result
        // synchronously.
        return ((Worker) job).doWork();
    }
}
