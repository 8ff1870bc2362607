/*
 * Runs ShareFoursquareObjectService against a JDK HttpServer on the loopback address. The server
 * records every request and answers each one with an empty success envelope. The test points
 * location_api at that server under /v2, builds a venue and a group of two users, fills the start
 * intent with putShareExtras and starts the service. It then takes the first recorded request off
 * the queue, URL-decodes it, and checks the path, the user ids and the message. A last check
 * confirms that no second request follows.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Started with a venue and two friends, the service sends the share request for that venue to them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFoursquareObjectServiceTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void sharesTheVenueWithTheChosenFriends() throws Exception {
        // The queue holds 4 entries. The handler uses add, which throws IllegalStateException on
        // the server's handler thread once the queue is full.
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 and a backlog of 0 let the system choose a free port and its default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                // The body is read until the stream ends; a read that returns 0 or -1 ends the
                // loop.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            // Each entry is the path, "?", the raw query, "&" and the body, so query and form
            // parameters can be searched as one string. A request with no query string gives the
            // text null in the query position.
            received.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery()
                    + "&" + body.toString("UTF-8"));
            byte[] answer = "{\"meta\":{\"code\":200},\"response\":{}}".getBytes(StandardCharsets.UTF_8);
            // The declared content length is the byte count of the UTF-8 answer.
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

        Venue venue = new Venue();
        venue.setId("v1");
        venue.setName("Cafe Lumen");
        Group<User> friends = new Group<>();
        for (String id : new String[]{"11", "12"}) {
            User user = new User();
            user.setId(id);
            friends.add(user);
        }
        Intent start = new Intent(app, ShareFoursquareObjectService.class);
        ShareFoursquareObjectService.putShareExtras(start, 0, venue, friends, "Try it");
        // startCommand delivers the intent with start id 1. The request may be sent from another
        // thread, hence the timed poll below.
        Robolectric.buildService(ShareFoursquareObjectService.class, start).create().startCommand(0, 1);

        // Waits up to 10 seconds for the first request; null means nothing arrived.
        String request = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no share request reached the server", request);
        // Decoding first lets the checks match plain text, whether or not commas and spaces were
        // percent-encoded.
        request = URLDecoder.decode(request, "UTF-8");
        assertTrue(request, request.startsWith("/v2/venues/v1/share?"));
        // The expected value ends with a comma after the last id, so a list joined without that
        // trailing comma would not match.
        assertTrue(request, request.contains("userIds=11,12,"));
        assertTrue(request, request.contains("message=Try it"));
        // A further 200 ms must pass with no second request, so the share is sent exactly once.
        assertEquals(null, received.poll(200, TimeUnit.MILLISECONDS));
    }
}
