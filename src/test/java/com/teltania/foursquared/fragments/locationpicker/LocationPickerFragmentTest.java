/*
 * Opens the location picker fullscreen in a FragmentShellActivity, with the device placed in New
 * York and a signed-in demo server. The test types a place name into the picker's search field and
 * polls, each time building every adapter row through getView and collecting its text lines. It
 * then asserts that the current-location row and a geocoded place from the server are both listed.
 */
package com.teltania.foursquared.fragments.locationpicker;

import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location picker, opened as the browse results open it: a typed place lists the server's
 * geocoded places for it under the device's current location.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerFragmentTest {

    /**
     * A new server is started for every test and stopped after it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        DeviceLocation.set(RuntimeEnvironment.getApplication(), 40.7128, -74.0060);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedPlaceListsTheServersGeocodedPlace() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                LocationPickerFragment.class, R.style.Theme_Batman_Toolbar);
        // The browse results open the picker with this flag, so it is set here as well.
        intent.putExtra(FragmentShellActivity.EXTRA_FULLSCREEN, true);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        LocationPickerFragment picker = (LocationPickerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Drains the work posted while the fragment starts, before any text is typed.
        shadowOf(Looper.getMainLooper()).idle();

        // The search view is read straight from the picker's field, and setting the text fires the
        // same listeners as typing.
        picker.searchView.getEditText().setText("London");
        ListView list = (ListView) picker.getView().findViewById(android.R.id.list);
        String shown = "";
        for (int i = 0; i < 600 && !shown.contains("London"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder rows = new StringBuilder();
            // Each row is built anew from its adapter position with a null convertView, so its
            // texts can be read without laying the ListView out.
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                rows.append(textLines(list.getAdapter().getView(row, null, list)));
            }
            shown = rows.toString();
        }
        // The current-location row is expected to be listed together with the search result.
        assertTrue(shown, shown.contains("My current location"));
        assertTrue(shown, shown.contains("London"));
    }
}
