/*
 * Creates the unified-logging worker through WorkManager's default factory and runs doWork on the
 * test thread against a CaptureServer that answers with a success body. Setup points the API base
 * at the server, gives the user an access token, initialises the database and empties the logging
 * table. As a result, only the three events saved by the test are pending. The test expects a
 * Success result, exactly two recorded requests, and an empty table afterwards.
 */
package com.ixtaren.common.app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.data.db.DbHelper;
import com.ixtaren.data.db.UnifiedLoggingTable;
import com.ixtaren.data.db.UnifiedLoggingTable.LoggedEvent;
import com.ixtaren.location.CaptureServer;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The unified-logging worker, made the way WorkManager makes it, posts the events waiting in the logging
 * table (the immediate ones in their own batch with the client credentials) and empties the table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ULSubmitJobTest {
    private CaptureServer server;

    @Before
    public void setUp() throws Exception {
        server = new CaptureServer("{\"meta\":{\"code\":200},\"response\":{}}");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(HttpConfig.PREF_API_BASE, server.apiBase()).commit();
        ApiClient.getInstance().setContext(app);
        // The holder is initialised before its instance gets a token; tearDown clears it again so
        // that later tests in this JVM start without it.
        CurrentUserHolder.init(app);
        CurrentUserHolder.getInstance().setAccessToken("token-1");
        DbHelper.init(app);
        // Pending events from earlier tests in the same process would otherwise join the batches
        // and change the request count.
        UnifiedLoggingTable.clearPending();
    }

    @After
    public void tearDown() {
        server.stop();
        CurrentUserHolder.clear();
    }

    @Test
    public void pendingEventsArePostedAndLeaveTheTable() throws Exception {
        // Three events with the middle one flagged true; that flag is what places an event in the
        // immediate batch.
        UnifiedLoggingTable.savePending(Arrays.asList(new LoggedEvent("QUJD", false),
                new LoggedEvent("REVG", true), new LoggedEvent("R0hJ", false)));
        Application app = RuntimeEnvironment.getApplication();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);

        ListenableWorker job = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, ULSubmitJob.class.getName(), params);
        // doWork is synchronous and returns the Result directly, so every request has been
        // recorded once it returns.
        ListenableWorker.Result result = ((Worker) job).doWork();

        assertTrue(result instanceof ListenableWorker.Result.Success);
        // The recorded requests serve as the failure message.
        assertEquals(server.requests.toString(), 2, server.requests.size());
        // The immediate batch goes first: a POST to the log path carrying only REVG plus a
        // client_id field.
        String immediate = server.requests.get(0);
        assertTrue(immediate, immediate.startsWith("POST /v2/private/log"));
        assertTrue(immediate, immediate.contains("events=REVG"));
        assertTrue(immediate, immediate.contains("client_id="));
        String batched = server.requests.get(1);
        // The two other events share one request, joined by a comma in saved order, without
        // client_id.
        assertTrue(batched, batched.contains("events=QUJD,R0hJ"));
        assertFalse(batched, batched.contains("client_id="));
        assertTrue(UnifiedLoggingTable.getPendingEvents().isEmpty());
    }
}
