/*
 * Starts a local HTTP server that answers every /v2/ path with a fixed success JSON body, points
 * the API base preference at it and sends one GET through the ApiClient singleton. It then opens
 * the HTTP log list and checks that the newest row's summary ends with status, method and full
 * url, and that the whole log text contains the response body. The server is stopped before the
 * log screen opens, so the log entry must already hold the finished exchange.
 */
package com.ixtaren.common.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.HttpConfig;
import com.ixtaren.network.request.ApiRequest2;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The HTTP log screen lists the requests the API client sent, newest first, each row naming its
 * status, method and url.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLogListFragmentTest {

    @Test
    public void sentRequestShowsInTheLog() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/", exchange -> {
            byte[] body = "{\"meta\":{\"code\":200},\"response\":{}}".getBytes(StandardCharsets.UTF_8);
            // A positive length fixes Content-Length, so it must equal the number of bytes written
            // below.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit writes before returning, unlike apply, so the base url is stored before the
            // request is built.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(HttpConfig.PREF_API_BASE, "http://127.0.0.1:" + server.getAddress().getPort() + "/v2")
                    .commit();
            ApiClient.getInstance().setContext(app);
            // The path is appended to the base, so the logged url is the base followed by
            // /debug/ping.
            ApiClient.getInstance().execute(new ApiRequest2.RequestBuilder().get("/debug/ping").build());
        } finally {
            // The finally block stops the server even if the request throws; a delay of 0 stops it
            // at once.
            server.stop(0);
        }

        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), HttpLogListFragment.class);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        HttpLogListFragment fragment = null;
        // If no HttpLogListFragment is found, fragment stays null and the getListView call below
        // throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HttpLogListFragment) {
                fragment = (HttpLogListFragment) f;
            }
        }
        ListView list = fragment.getListView();
        // Only position 0 is checked.
        HttpLogListFragment.HttpLogItem newest = (HttpLogListFragment.HttpLogItem) list.getAdapter().getItem(0);
        String summary = newest.log.getSummary();
        // endsWith leaves whatever precedes the status unchecked. Passing summary as the message
        // shows the actual row when the check fails.
        assertTrue(summary, summary.endsWith(" 200 GET http://127.0.0.1:" + server.getAddress().getPort() + "/v2/debug/ping"));
        assertTrue(fragment.getAllLogText().contains("{\"meta\":{\"code\":200},\"response\":{}}"));
    }
}
