/*
 * Starts a JDK HttpServer on a free loopback port and sets the "location_api" preference to point
 * at it. It also signs in a user and hands the location provider a current fix, so the refresh
 * service has an API base, a token and a position. The test places a widget and takes the service
 * intent that onUpdate started. It runs the service's onHandleIntent directly, then reads the
 * texts of the views the widget manager now holds for that widget.
 */
package com.teltania.foursquared.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.location.LocationProvider;
import com.sun.net.httpserver.HttpServer;
import com.teltania.foursquared.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older venues widget: placing it runs the provider's onUpdate, which starts the refresh
 * service; the service asks the API for the places nearby and the first one's tips, and the widget
 * then shows that place. The API answers come from a small server in this test.
 */
@RunWith(RobolectricTestRunner.class)
public class VenuesAppWidgetProviderTest {

    /**
     * Two venues; only the first has hereNow, and its count of 3 is what num_people_here must
     * show.
     */
    private static final String SEARCH = "{\"meta\":{\"code\":200},\"response\":{\"venues\":{\"count\":2,\"items\":["
            + "{\"id\":\"v1\",\"name\":\"Morning Grind Coffee\",\"location\":{\"address\":\"12 Hudson St\",\"distance\":120},"
            + "\"hereNow\":{\"count\":3}},"
            + "{\"id\":\"v2\",\"name\":\"Hudson Slice\",\"location\":{\"address\":\"40 Hudson St\",\"distance\":300}}]}}}";

    /**
     * The two tips give "done" in two shapes, a bare number 3 and an object with count 4. The
     * expected tips_count of "7" equals 3 + 4, not the tip count of 2, so both shapes have to be
     * read.
     */
    private static final String VENUE = "{\"meta\":{\"code\":200},\"response\":{\"venue\":{\"id\":\"v1\","
            + "\"name\":\"Morning Grind Coffee\",\"tips\":{\"count\":2,\"groups\":[{\"type\":\"others\",\"count\":2,"
            + "\"items\":[{\"id\":\"t1\",\"done\":3},{\"id\":\"t2\",\"done\":{\"count\":4}}]}]}}}}";

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which is read back through
        // getAddress().getPort() below; a backlog of 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // The context matches by prefix, so every path under "/v2/venues/" reaches this handler.
        server.createContext("/v2/venues/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths ending in "/search" get the venue list; any other venue path, such as the
            // venue detail call, gets VENUE.
            byte[] body = (path.endsWith("/search") ? SEARCH : VENUE).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is sent before the body and must equal the bytes written; closing the
            // stream in try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The base ends in "/v2" to match the server context. commit writes synchronously, so the
        // value is in place before the widget code runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2")
                .commit();
        CurrentUserHolder.init(app);
        CurrentUserHolder.getInstance().setAccessToken("token-1");
        User user = new User();
        user.setId("u1");
        CurrentUserHolder.getInstance().setUser(user);
        Location fix = new Location("gps");
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.0060);
        fix.setTime(System.currentTimeMillis());
        LocationProvider.onNewLocation(fix);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void placedWidgetShowsTheFirstPlaceNearbyWithItsTips() {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(VenuesAppWidgetProvider.class, R.layout.venues_appwidget_loading);

        // The refresh intent is the one onUpdate started while createWidget placed the widget;
        // null would mean no refresh was asked for.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertNotNull(refresh);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        // onHandleIntent runs on the test thread, so the widget views are already updated when it
        // returns.
        Robolectric.setupService(VenuesAppWidgetServices.RefreshVenuesWidget.class).onHandleIntent(refresh);

        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals("Morning Grind Coffee",
                ((TextView) widget.findViewById(R.id.venue_name)).getText().toString());
        assertEquals("12 Hudson St",
                ((TextView) widget.findViewById(R.id.venue_address)).getText().toString());
        assertEquals("3", ((TextView) widget.findViewById(R.id.num_people_here)).getText().toString());
        assertEquals("7", ((TextView) widget.findViewById(R.id.tips_count)).getText().toString());
    }
}
