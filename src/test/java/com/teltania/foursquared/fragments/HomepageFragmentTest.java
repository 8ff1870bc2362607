/*
 * Opens MainActivity as a returning signed-in user with the device placed in London, then lays out
 * and reads the whole window until a known top pick shows. The test passes only if that pick
 * appears and no shown text mentions a venue the other tests find near New York.
 */
package com.teltania.foursquared.fragments;

import static com.teltania.foursquared.ViewTexts.visibleTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab asks the server for the top picks and quick searches around the device and shows the picks.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        DeviceLocation.set(app, 51.5074, -0.1278); // central London
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheTopPicksAroundTheDevice() throws Exception {
        // a signed-in user opens the app again (its session was set up on an earlier start): Home is the first tab
        AppPreferences.setClearedSession(RuntimeEnvironment.getApplication(), true);
        // The flag is set first so it is already in place when setup() runs the activity through
        // its start.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        // At most 600 passes of 50 ms; the list of texts is replaced on each pass, so it holds
        // only what the latest layout shows.
        for (int i = 0; i < 600 && !shown.contains("Strand Street Coffee"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // A fixed exact size of 1080 by 6000 gives every view real bounds, tall enough for
            // rows far down the page, before visibleTexts reads the window.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 6000);
            shown = visibleTexts(root);
        }
        assertTrue(String.valueOf(shown), shown.contains("Strand Street Coffee"));
        // Morning Grind is a venue the Here test finds near its New York fix; its absence shows
        // the picks follow the device's London location.
        assertTrue(String.valueOf(shown), shown.stream().noneMatch(t -> t.contains("Morning Grind")));
    }
}
