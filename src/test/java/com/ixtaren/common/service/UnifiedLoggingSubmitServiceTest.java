/*
 * Checks that the unified logging submit service turns the pending rows of the logging table into
 * HTTP posts to a local server. setUp starts an HttpServer on a free loopback port and points the
 * "location_api" preference at it with a /v2 base. It then wires ApiClient, CurrentUserHolder and
 * DbHelper to the Robolectric application and empties the pending table. The test saves three
 * events, runs the service's intent handler once and reads the recorded requests in arrival order.
 * tearDown stops the server and clears the user holder.
 */
package com.ixtaren.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.data.db.DbHelper;
import com.ixtaren.data.db.UnifiedLoggingTable;
import com.ixtaren.data.db.UnifiedLoggingTable.LoggedEvent;
import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unified logging submit job: the events waiting in the logging table go to the server through
 * the app's API client, the urgent ones in their own batch with the client credentials, and leave
 * the table once sent. The server here only records what it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifiedLoggingSubmitServiceTest {

    private HttpServer server;
    /**
     * Each entry is "METHOD path decodedBody". The server's dispatcher thread appends while the
     * test thread reads, hence a copy-on-write list.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below through
        // getAddress().getPort(). Backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // The body is URL-decoded so form fields can be matched as plain text. For example,
            // "events=QUJD,R0hJ" is matched instead of a form with the comma percent-encoded.
            posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    "UTF-8"));
            // Every path and method gets this same 200 envelope with an empty response object.
            byte[] body = "{\"meta\":{\"code\":200},\"response\":{}}".getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count. Closing the stream in try-with-resources ends
            // the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        // commit() stores the value synchronously, so it is in place before the next line hands
        // the context to ApiClient.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2").commit();
        ApiClient.getInstance().setContext(context);
        CurrentUserHolder.init(context);
        // The urgent post is expected to carry this token as oauth_token.
        CurrentUserHolder.getInstance().setAccessToken("token-1");
        DbHelper.init(context);
        // Emptying the table first leaves only the three events saved by the test to be posted.
        UnifiedLoggingTable.clearPending();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // clear() drops the token set in setUp, so later tests start logged out.
        CurrentUserHolder.clear();
    }

    @Test
    public void pendingEventsAreSentAndLeaveTheTable() {
        // Only the middle event is flagged urgent, yet it is expected in the first post, so saved
        // order does not decide which batch goes first.
        UnifiedLoggingTable.savePending(Arrays.asList(new LoggedEvent("QUJD", false),
                new LoggedEvent("REVG", true), new LoggedEvent("R0hJ", false)));

        // The handler records a request before it answers, so any post the service waited on is
        // already in posts when this returns.
        Robolectric.buildIntentService(UnifiedLoggingSubmitService.class, new Intent()).handleIntent();

        // Three events give two posts: one for the single urgent event and one for the other two.
        assertEquals(2, posts.size());
        String urgent = posts.get(0);
        // The path is the /v2 base from the preference plus the log endpoint.
        assertTrue(urgent, urgent.startsWith("POST /v2/private/log "));
        assertTrue(urgent, urgent.contains("events=REVG"));
        assertTrue(urgent, urgent.contains("urgent=true"));
        assertTrue(urgent, urgent.contains("client_id="));
        assertTrue(urgent, urgent.contains("oauth_token=token-1"));
        String batched = posts.get(1);
        // The non-urgent events are joined with a comma in the order they were saved, and this
        // post carries no client_id.
        assertTrue(batched, batched.contains("events=QUJD,R0hJ"));
        assertFalse(batched, batched.contains("client_id="));
        // Once both posts are answered with 200, no pending event is left.
        assertTrue(UnifiedLoggingTable.getPendingEvents().isEmpty());
    }
}
