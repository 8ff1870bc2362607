/*
 * Starts a local server on /v2/search/autocomplete that records each raw query string and answers
 * with one categories group holding two items. setUp points the API base preference at this server
 * and gives the ApiClient a fixed session token. The test opens the category search with one id
 * excluded and types a prefix. It polls until results appear, checks the query parameters and that
 * only the item that is not excluded is listed, then taps it and reads the chosen category from
 * the finishing activity's result.
 */
package com.ixtaren.common.app.addvenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Category;
import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Typing in the search box asks the server for matches of the screen's kind, shows them less the
 * excluded ids, and returns the one the user taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutocompleteSearchFragmentTest {

    private HttpServer server;
    /**
     * volatile because the handler writes this field on a server thread and the test reads it on
     * its own thread.
     */
    private volatile String lastQuery;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/search/autocomplete", exchange -> {
            // getRawQuery keeps the percent-encoding, so the contains checks below match the
            // encoded form.
            lastQuery = exchange.getRequestURI().getRawQuery();
            byte[] body = ("{\"meta\":{\"code\":200},\"response\":{\"groups\":[{\"type\":\"categories\",\"items\":["
                    + "{\"id\":\"c-pizza\",\"name\":\"Pizza Place\",\"shortName\":\"Pizza\"},"
                    + "{\"id\":\"c-cafe\",\"name\":\"Cafe\",\"shortName\":\"Cafe\"}]}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            // Headers must be added before sendResponseHeaders, which sends them.
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // commit stores the base synchronously, before the client is configured below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2")
                .commit();
        ApiClient.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Supplies a constant token as the session source.
        ApiClient.getInstance().setSessionSource(() -> "TOKEN123");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void searchesCategoriesAndReturnsTheTappedOne() throws Exception {
        Intent intent = AutocompleteSearchFragment.intents.createIntent(RuntimeEnvironment.getApplication(),
                AutocompleteSearchFragment.SearchType.CATEGORY, new FoursquareLocation(40.73, -74.0),
                Collections.singletonList("c-cafe"));
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etSearch)).setText("piz");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvItems);
        // A 30-second wall-clock deadline bounds the wait. The adapter may be null until results
        // arrive; on timeout the asserts below fail.
        long deadline = System.currentTimeMillis() + 30000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lastQuery.contains("query=piz"));
        assertTrue(lastQuery.contains("group=categories"));
        // The server returns two categories and c-cafe is excluded, so exactly one row remains.
        assertEquals(1, list.getAdapter().getItemCount());

        // Measuring with a spec of 0 and laying out at 480 by 800 makes the list create row views
        // for the click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(activity.isFinishing());
        // The result key comes from the same intents helper that built the launch intent.
        Category chosen = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableExtra(AutocompleteSearchFragment.intents.getResultItemKey());
        assertEquals("c-pizza", chosen.getId());
    }
}
