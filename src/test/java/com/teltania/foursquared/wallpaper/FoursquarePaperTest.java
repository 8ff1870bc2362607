/*
 * Drives the wallpaper service under Robolectric against a local HttpServer on a free loopback
 * port. setUp stores that server's base URL under the "location_api" preference and hands
 * LocationProvider a fix before any engine exists. Each test creates an engine, runs onCreate,
 * makes it visible, and then reads the engine's private mVenues field by reflection. The fetch
 * runs on another thread, so the tests poll that field. The latch hold lets the second test keep
 * the server from answering, so it can check that mVenues is still null while the request waits.
 */
package com.teltania.foursquared.wallpaper;

import android.location.Location;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.ixtaren.location.LocationProvider;
import com.sun.net.httpserver.HttpServer;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Venue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The live wallpaper: when it becomes visible it asks the API for the busy places around the
 * location and keeps them, with their here-now counts, to draw their names. The API answer comes
 * from a small server in this test that answers /v2/venues/trending.
 */
@RunWith(RobolectricTestRunner.class)
public class FoursquarePaperTest {

    /**
     * Two venues in the trending shape; the first has a here-now count of 12, which the first test
     * checks after the engine parses it.
     */
    private static final String TRENDING = "{\"meta\":{\"code\":200},\"response\":{\"venues\":{\"count\":2,\"items\":["
            + "{\"id\":\"v1\",\"name\":\"Morning Grind Coffee\",\"hereNow\":{\"count\":12}},"
            + "{\"id\":\"v2\",\"name\":\"Hudson Slice\",\"hereNow\":{\"count\":5}}]}}}";

    private HttpServer server;
    /**
     * Query string of the latest request, written on the server's handler thread and read on the
     * test thread; AtomicReference makes that write visible across the two threads.
     */
    private final AtomicReference<String> asked = new AtomicReference<>();
    /** The server answers once this is counted down; by default at once. */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, so runs never clash on a fixed one; the real port
        // is read back from getAddress() when building the preference. Backlog 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/v2/venues/trending", exchange -> {
            // Recorded before the wait, so the query is known even while the answer is held back.
            asked.set(exchange.getRequestURI().getQuery());
            try {
                // With the default latch of count 0 this returns at once; if a latch of count 1 is
                // never counted down, the answer still goes out after 5 seconds.
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and still sends the answer.
                Thread.currentThread().interrupt();
            }
            byte[] body = TRENDING.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Passing the exact byte count sends a fixed Content-Length, so the response is not
            // chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // commit() writes synchronously, so the URL is stored before the service or engine is
        // built in the test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2")
                .commit();
        Location fix = new Location("gps");
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.0060);
        fix.setTime(System.currentTimeMillis());
        // Dated now and given before the service is set up in each test.
        LocationProvider.onNewLocation(fix);
    }

    @After
    public void tearDown() {
        // Delay 0 stops at once and frees the port before the next test's setUp starts a new
        // server.
        server.stop(0);
    }

    @Test
    public void becomingVisibleLoadsTheBusyPlacesNearby() throws Exception {
        FoursquarePaper paper = Robolectric.setupService(FoursquarePaper.class);
        WallpaperService.Engine engine = paper.onCreateEngine();
        // The test calls onCreate itself, with the engine's own surface holder, before changing
        // visibility.
        engine.onCreate(engine.getSurfaceHolder());

        engine.onVisibilityChanged(true);

        Group<Venue> venues = awaitVenues(engine);
        // Read only after awaitVenues, so the request has been made; the query must carry
        // radius=16000.
        assertTrue("query: " + asked.get(), asked.get() != null && asked.get().contains("radius=16000"));
        assertEquals(2, venues.size());
        assertEquals("Morning Grind Coffee", venues.get(0).getName());
        assertEquals(12, venues.get(0).getHereNow().getCount());
    }

    @Test
    public void becomingVisibleDoesNotWaitForTheServerOnTheMainThread() throws Exception {
        // Set before the engine exists; the handler reads this volatile field on each request, so
        // it waits on a latch of count 1 until the test counts it down.
        hold = new CountDownLatch(1);
        FoursquarePaper paper = Robolectric.setupService(FoursquarePaper.class);
        WallpaperService.Engine engine = paper.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());

        engine.onVisibilityChanged(true);

        // Still null right after onVisibilityChanged returns, which shows the call returned
        // without waiting for the held answer.
        assertNull(venues(engine));
        // Releases the held answer so the fetch can finish.
        hold.countDown();
        assertEquals(2, awaitVenues(engine).size());
    }

    @SuppressWarnings("unchecked")
    private static Group<Venue> venues(WallpaperService.Engine engine) throws Exception {
        // getDeclaredField looks only in the engine's own class, so renaming mVenues or moving it
        // to a superclass makes this throw NoSuchFieldException.
        Field field = engine.getClass().getDeclaredField("mVenues");
        field.setAccessible(true);
        return (Group<Venue>) field.get(engine);
    }

    /** The venues once the fetch, which runs off the main thread, has kept them. */
    private static Group<Venue> awaitVenues(WallpaperService.Engine engine) throws Exception {
        // At most 200 polls of 50 ms, about 10 seconds; if the field is still null it returns
        // null, and the caller's assertions fail with that.
        for (int i = 0; i < 200 && venues(engine) == null; i++) {
            Thread.sleep(50);
        }
        return venues(engine);
    }
}
