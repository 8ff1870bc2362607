/*
 * Runs UserAndSettingsFetchService against a JDK HttpServer that answers by path: a user for
 * /users/self, settings for /settings/all, and an empty response for anything else, each wrapped
 * in a meta code 200 envelope. After pointing location_api at the server and signing in a stale
 * user, the test calls onHandleIntent directly. It then checks the stored first name, the stored
 * settings, and that a completion broadcast was sent.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** For a signed-in user the service stores the fetched user and settings and says it is done. */
@RunWith(RobolectricTestRunner.class)
public class UserAndSettingsFetchServiceTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void storesUserAndSettingsAndBroadcastsCompletion() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Matching with endsWith ignores the /v2 prefix. Any other path gets {}, so an
            // unexpected call still receives a success reply.
            String response = path.endsWith("/users/self")
                    ? "{\"user\":{\"id\":\"u1\",\"firstName\":\"Ada\"}}"
                    : path.endsWith("/settings/all") ? "{\"settings\":{\"allowBackgroundLocation\":false}}" : "{}";
            // Every answer sits in the same envelope, for example
            // {"meta":{"code":200},"response":{}} for an unmatched path.
            byte[] answer = ("{\"meta\":{\"code\":200},\"response\":" + response + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2").commit();
        ApiClient.getInstance().setContext(app);
        User stale = new User();
        stale.setId("u1");
        CurrentUserHolder.getInstance().setAccessToken("token-1");
        // The stale user has the same id but no first name, so "Ada" can only come from the fetch.
        CurrentUserHolder.getInstance().setUser(stale);

        UserAndSettingsFetchService service = Robolectric.buildService(UserAndSettingsFetchService.class).create().get();
        // onHandleIntent runs synchronously, so storage and the broadcast are finished when it
        // returns.
        service.onHandleIntent(new Intent(app, UserAndSettingsFetchService.class));

        assertEquals("Ada", CurrentUserHolder.getInstance().getUser().getFirstname());
        assertTrue(CurrentUserHolder.getInstance().getSettings() != null);
        boolean done = false;
        // Every broadcast sent is recorded, and |= makes the result true if any one of them
        // carries the completion action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            done |= "UserAndSettingsFetchService.BROADCAST_FETCH_COMPLETE".equals(sent.getAction());
        }
        assertTrue(done);
    }
}
