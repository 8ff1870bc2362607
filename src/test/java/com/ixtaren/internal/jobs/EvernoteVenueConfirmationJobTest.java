/*
 * Builds the venue confirmation job through WorkManager's default WorkerFactory, passing a
 * geofence serialised as JSON input, then calls doWork directly and checks the result type. run()
 * is the shared path for both cases. It stores the geofence under the "geofence" key, builds
 * WorkerParameters by hand and casts the created worker to Worker, so the job must be a
 * synchronous Worker or the cast throws. PilgrimSdk.with(app) is called before any run.
 */
package com.ixtaren.internal.jobs;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ixtaren.api.types.geofence.Geofence;
import com.ixtaren.api.types.geofence.GeofenceType;
import com.ixtaren.internal.api.Fson;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The venue confirmation job, made the way WorkManager makes it, confirms a venue geofence with its
 * venue and turns away a geofence that is not a venue's.
 */
@RunWith(RobolectricTestRunner.class)
public class EvernoteVenueConfirmationJobTest {

    @Test
    public void aVenueGeofenceIsConfirmedAndAPointGeofenceIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        PilgrimSdk.with(app);
        Venue venue = new Venue();
        venue.setName("Corner Bakery");

        // This is a VENUE geofence carrying the venue, with its third argument null.
        ListenableWorker.Result confirmed = run(app, new Geofence(GeofenceType.VENUE, venue, null));
        assertTrue(confirmed.toString(), confirmed instanceof ListenableWorker.Result.Success);
        // The output data names the job under the "job" key.
        assertEquals("EvernoteVenueConfirmationJob", confirmed.getOutputData().getString("job"));
        // an error on the way would end in success too, logged
        assertTrue(PilgrimSdk.getDebugLogs().toString(),
                PilgrimSdk.getDebugLogs().stream().noneMatch(item -> item.getLevel() == LogLevel.ERROR));

        // A LATLNG geofence with no venue ends in Failure rather than Success.
        ListenableWorker.Result refused = run(app, new Geofence(GeofenceType.LATLNG, null, null));
        assertTrue(refused.toString(), refused instanceof ListenableWorker.Result.Failure);
    }

    private static ListenableWorker.Result run(Application app, Geofence geofence) {
        // Fson turns the geofence into the JSON string the job reads back under the "geofence"
        // key.
        Data input = new Data.Builder().putString("geofence", Fson.toJson(geofence)).build();
        // The parameters carry a random id, no tags and empty runtime extras, with a new
        // single-thread executor made for each call.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        // createWorkerWithDefaultFallback builds the class by name through reflection with a
        // (Context, WorkerParameters) constructor, the same way WorkManager does.
        ListenableWorker job = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, EvernoteVenueConfirmationJob.class.getName(), params);
        // doWork runs on the test thread, so its result is available as soon as it returns.
        return ((Worker) job).doWork();
    }
}
