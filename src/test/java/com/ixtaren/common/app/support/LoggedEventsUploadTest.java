/*
 * Runs the logged-event pipeline end to end from Robolectric's application start, with no
 * activity. It checks that start-up enqueued the unique periodic upload work, tracks a
 * content-load action, and waits for it to land in the unified logging table. It then builds the
 * scheduled worker by class name, as WorkManager would, and runs it directly. A CaptureServer,
 * given a success body to answer with, records requests, so the test can wait for the upload POST
 * and then check that the table is empty.
 */
package com.ixtaren.common.app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.data.db.UnifiedLoggingTable;
import com.ixtaren.location.CaptureServer;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * From the app's start, without any screen: the start schedules the logged-event upload; an event logged
 * afterwards is stored, and the scheduled job, when WorkManager runs it, posts it and empties the store.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggedEventsUploadTest {
    private CaptureServer server;

    @Before
    public void setUp() throws Exception {
        server = new CaptureServer("{\"meta\":{\"code\":200},\"response\":{}}");
        Application app = RuntimeEnvironment.getApplication();
        // Stores the capture server's base under HttpConfig's preference key, which is how this
        // test's API requests reach it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(HttpConfig.PREF_API_BASE, server.apiBase()).commit();
        ApiClient.getInstance().setContext(app);
        CurrentUserHolder.getInstance().setAccessToken("token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventLoggedAfterTheStartIsPostedByTheScheduledJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Looks up the unique name under which start-up is expected to enqueue the upload; get()
        // blocks on the returned future.
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ULSubmitJob.PERIODIC").get();
        assertEquals(1, scheduled.size());

        // Tracking is asynchronous, so the loop polls up to 600 times at 50 ms (about 30 s),
        // idling the main looper each turn. It stops as soon as the table holds a pending event.
        ContentLoadTracker.getInstance().track(ActionFactory.createRelativeTimeAction(1200));
        for (int i = 0; i < 600 && UnifiedLoggingTable.getPendingEvents().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one pending event, the tracked action.
        assertEquals(1, UnifiedLoggingTable.getPendingEvents().size());

        // what WorkManager runs when the period comes: the worker class the request names
        String workerClass = null;
        // The work request's tags include the worker's class name; the last tag ending in
        // .ULSubmitJob is kept, and the factory instantiates that name.
        for (String tag : scheduled.get(0).getTags()) {
            if (tag.endsWith(".ULSubmitJob")) {
                workerClass = tag;
            }
        }
        // The parameters are built by hand with the scheduled work's id, empty input and a
        // single-thread executor; the remaining arguments are null. doWork then runs on the test
        // thread.
        WorkerParameters params = new WorkerParameters(scheduled.get(0).getId(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        ((Worker) WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, workerClass, params)).doWork();

        // Waits for a request to the log path; null means none arrived, and the message then shows
        // what the server did record.
        String posted = server.await("/private/log");
        assertNotNull("nothing posted: " + server.requests, posted);
        assertTrue(posted, posted.startsWith("POST"));
        // After a successful post, the worker is expected to have emptied the table.
        assertTrue(UnifiedLoggingTable.getPendingEvents().isEmpty());
    }
}
