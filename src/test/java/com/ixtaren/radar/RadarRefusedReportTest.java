/*
 * Checks that a location report refused by the server leaves no stored last update. A capture
 * server is set up to return a 400 reply, and the app's API base, client context and user token
 * are set before the processor runs. The test then checks three things: the processor returns
 * null, the request did reach the update path, and the store stays empty.
 */
package com.ixtaren.radar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A location report the server refuses (an error answer with an empty response) is not taken for the
 * server's answer: nothing is stored as the last update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadarRefusedReportTest {
    private CaptureServer server;

    @Before
    public void setUp() throws Exception {
        // The canned reply has meta code 400 and an empty response object, which is the refused
        // case under test.
        server = new CaptureServer("{\"meta\":{\"code\":400,\"errorType\":\"param_error\"},\"response\":{}}");
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the base URL is stored before the client is given the
        // context on the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(HttpConfig.PREF_API_BASE, server.apiBase()).commit();
        ApiClient.getInstance().setContext(app);
        // The holder is initialised with the application before its instance is used to set the
        // token.
        CurrentUserHolder.init(app);
        CurrentUserHolder.getInstance().setAccessToken("test-token");
    }

    @After
    public void tearDown() {
        // Each test gets a capture server started fresh in setUp, so this one is stopped here.
        server.stop();
    }

    @Test
    public void refusedReportIsNotStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoursquareLocation fix = new FoursquareLocation(40.7411, -73.9897);

        // The last argument is passed as null, and a null result is expected for the refused
        // reply.
        assertNull(new RadarProcessor().process(app, fix, RadarSource.SOURCE_BACKUP_TIMER, null));
        // await confirms the report was actually sent to /radar/update, so the null above cannot
        // come from a request that never went out.
        assertNotNull(server.await("/radar/update"));
        assertNull(RadarStore.getLastUpdate(app));
    }
}
