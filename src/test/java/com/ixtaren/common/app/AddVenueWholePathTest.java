/*
 * Runs the add-venue flow through the real category and pin picker screens instead of faked
 * results. The form opens with no name and no fix, and the fix arrives afterwards. Each picker
 * intent the form starts is built as its own activity and driven, and its result code and intent
 * go back to the form through receiveResult. After Add, the test waits for the success screen and
 * checks the server's search reply for the street and the category.
 */
package com.ixtaren.common.app;

import static com.teltania.foursquared.DemoServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Adding a place as the settings open it, before the device has a location fix, through the form's own
 * category and pin pickers: the user types a name, searches the category and taps it, drops the pin where
 * the map stands, types the street, taps Add; the server stores the venue and a search near it finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddVenueWholePathTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void placeAddedThroughBothPickersIsFoundBySearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opened with a null name, so the test types the name into etName itself.
        Activity form = Robolectric.buildActivity(FragmentShellActivity.class,
                AddVenueNewFragment.createIntent(app, null)).setup().get();
        ((EditText) form.findViewById(R.id.etName)).setText("Corner Bakery");
        // the form opened before the device had a fix; the fix comes while the user picks
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7142);
        here.setLongitude(-74.0051);
        here.setTime(System.currentTimeMillis());
        LocationProvider.onNewLocation(here);

        // the category step: search "Coffee" and tap the row
        form.findViewById(R.id.avcvPrimary).findViewById(R.id.tvAdd).performClick();
        Intent categoryIntent = shadowOf(form).getNextStartedActivity();
        // Robolectric does not launch the started activity, so the picker is built here from the
        // intent the form started.
        Activity categories = Robolectric.buildActivity(FragmentShellActivity.class, categoryIntent).setup().get();
        RecyclerView rows = (RecyclerView) categories.findViewById(R.id.rvAutocompleteResults);
        // Waits for categories to load before typing, then for the filtered row to be bound, since
        // rows arrive through main-looper callbacks.
        assertTrue("categories load", waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        ((SearchBoxView) categories.findViewById(R.id.sbvQuery)).setText("Coffee");
        assertTrue("the search shows Coffee Shop", waitFor(() -> row(rows, "Coffee Shop") != null));
        row(rows, "Coffee Shop").performClick();
        assertTrue(categories.isFinishing());
        // The picker's own result code and intent are passed back, so the test covers how the
        // picker packages its result as well as how the form reads it.
        shadowOf(form).receiveResult(categoryIntent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

        // the pin step: drop the pin where the map stands and confirm
        form.findViewById(R.id.tvAddPin).performClick();
        Intent pinIntent = shadowOf(form).getNextStartedActivity();
        Activity pins = Robolectric.buildActivity(FragmentShellActivity.class, pinIntent).setup().get();
        pins.findViewById(R.id.bDropPin).performClick();
        // Idling runs the work queued by the drop-pin click before the confirm menu item, id 1, is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(pins).clickMenuItem(1);
        assertTrue(waitFor(pins::isFinishing));
        shadowOf(form).receiveResult(pinIntent, shadowOf(pins).getResultCode(), shadowOf(pins).getResultIntent());
        ((EditText) form.findViewById(R.id.etStreet)).setText("3 Reade St");

        shadowOf(form).clickMenuItem(1); // Add
        Intent success = null;
        // Up to 600 polls 50 ms apart, about 30 s, for the form to start the success screen.
        for (int i = 0; i < 600 && success == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            success = shadowOf(form).getNextStartedActivity();
        }
        assertNotNull("the success screen opens", success);
        assertEquals(AddVenueSuccessFragment.class.getName(), success.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
        String found = read(server.baseUrl() + "/venues/search?ll=40.7142,-74.0051&query=Corner%20Bakery");
        assertTrue(found, found.contains("\"3 Reade St\""));
        // Finding the category name in the reply shows that the picked category was stored, not
        // only the pin. The message argument prints the whole reply on failure.
        assertTrue(found, found.contains("Coffee Shop"));
    }

    /**
     * Looks only at attached children by their tvCategoryName label, so a row that is not laid out
     * is not found and null comes back.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.tvCategoryName);
            if (label != null && name.contentEquals(label.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Idles and checks before each sleep, so a condition already true returns at once. After 100
     * tries, about 5 s, it returns false for the caller's assertTrue.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
