/*
 * Drives the here screen against a server started signed in, with a location fix of 20 m accuracy
 * handed to LocationProvider in setUp before any screen opens. The test opens HereFragment inside
 * FragmentShellActivity and polls the main looper until the venue row appears in the list. It then
 * taps the bottom banner and checks that the same list now holds a different set of venues. The
 * private texts helper reads rows by asking the adapter to build each one, so the checks see every
 * row whether or not it is laid out.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.ViewTexts;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The here screen opened at a venue's door asks the server for a radar update of the device's location and
 * shows the venue it is at (its name, category and most liked tip); "not here?" lists the other venues near.
 */
@RunWith(RobolectricTestRunner.class)
public class HereFragmentTest {

    /**
     * Started afresh before each test and stopped in tearDown, so no test sees another's server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Marks location as switched on in Robolectric's LocationManager shadow before the fix is
        // handed over.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Location fix = new Location("test");
        fix.setLatitude(40.7105);
        fix.setLongitude(-74.0080);
        fix.setAccuracy(20);
        // Stamped with the current clock time, so the fix is as recent as the test run rather than
        // dated at time zero.
        fix.setTime(System.currentTimeMillis());
        LocationProvider.onNewLocation(fix);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheVenueTheDeviceIsAtFromTheServer() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), HereFragment.class)).setup().get();
        HereFragment fragment = (HereFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Up to 600 passes of 50 ms, about 30 seconds, stopping as soon as the venue name is among
        // the row texts; the sleep gives work off the main thread real time, and the idle runs
        // what has been posted to the main looper.
        for (int i = 0; i < 600 && !texts(list).contains("The Copper Lantern"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String shown = texts(list);
        // The collected texts are the failure message, so a failing run shows what the list held.
        assertTrue(shown, shown.contains("The Copper Lantern"));
        assertTrue(shown, shown.contains("Happy hour until 7pm on weekdays."));

        // "not at this place?": the other venues near the device
        View banner = fragment.getView().findViewById(R.id.bottomBannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // Only one idle with no sleep follows the tap, so the switch to the other venues must
        // finish within tasks already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isShowingAlternateVenues());
        shown = texts(list);
        assertTrue(shown, shown.contains("Morning Grind Coffee"));
        // The tip text gone shows the list was replaced, not added to.
        assertTrue(shown, !shown.contains("Happy hour"));
    }

    /** The texts of every row the list's adapter makes, one per line. */
    private static String texts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        // A null adapter, as before the fragment sets one, gives an empty string; getView with a
        // null convert view builds a fresh row for each position.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(ViewTexts.textLines(adapter.getView(i, null, list)));
        }
        return out.toString();
    }
}
