/*
 * Builds UserAndSettingsFetchJob through WorkManager's default worker factory, using hand-made
 * WorkerParameters, and calls doWork on the test thread. The API server's base URL goes into
 * location_api. The first test starts from a stale user with null settings and expects success,
 * the fetched first name and stored settings. The second grants location, denies contacts, and
 * scans ApiClient's request log for the settings call to check the contacts flag that was sent.
 * tearDown stops the server and clears CurrentUserHolder, so user state does not carry into the
 * next test.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiRequest;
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

/**
 * The user-and-settings worker, made the way WorkManager makes it, fetches the signed-in user and their
 * settings from the API server (the stand-in of stubs/server) and stores both.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAndSettingsFetchJobTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Port 0 gives a free port, and setUp writes it into location_api before ApiClient
        // receives the context.
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
    }

    @After
    public void tearDown() {
        server.stop();
        // CurrentUserHolder is shared across tests, so clearing it here keeps each test's user and
        // token separate.
        CurrentUserHolder.clear();
    }

    @Test
    public void storesTheFetchedUserAndSettings() {
        Application app = RuntimeEnvironment.getApplication();
        User stale = new User();
        stale.setId("1001");
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        CurrentUserHolder.getInstance().setUser(stale);
        // Settings are set to null first, so the later non-null check shows that the job stored
        // them.
        CurrentUserHolder.getInstance().setSettings(null);
        // Only the leading arguments carry values; the remaining collaborators are null, because
        // doWork is called directly rather than scheduled.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);

        // With no custom factory registered, the default fallback creates the worker from its
        // class name, the same way WorkManager does.
        ListenableWorker job = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, UserAndSettingsFetchJob.class.getName(), params);
        // The cast holds only for a synchronous Worker; doWork then runs entirely on the test
        // thread.
        ListenableWorker.Result result = ((Worker) job).doWork();

        assertTrue(result instanceof ListenableWorker.Result.Success);
        // The stale user has no first name, so the expected name can only come from the user
        // fetched from the server.
        assertEquals("Sam", CurrentUserHolder.getInstance().getUser().getFirstname());
        assertNotNull(CurrentUserHolder.getInstance().getSettings());
    }

    @Test
    public void sendsTheContactsPermissionAsTheContactsOptIn() {
        Application app = RuntimeEnvironment.getApplication();
        // location granted, contacts not
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Denying READ_CONTACTS is the condition that decides the flag checked at the end.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        CurrentUserHolder.getInstance().setUser(new User());
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);

        ((Worker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, UserAndSettingsFetchJob.class.getName(), params)).doWork();

        String sent = null;
        // The whole log is scanned, and the last request whose details contain the settings URL is
        // kept, so a repeated call is judged by its latest request.
        for (ApiRequest request : ApiClient.getInstance().getRequestLog()) {
            if (request.getDetails().contains(server.baseUrl() + "/settings/all")) {
                sent = request.getDetails();
            }
        }
        assertNotNull(sent);
        // With contacts denied, the flag is expected as hasFoursquare=0.
        assertTrue(sent, sent.contains("hasFoursquare=0"));
    }
}
