/*
 * Drives the add-venue form under Robolectric against a signed-in demo server, with a location fix
 * pushed through LocationProvider before each test. Each test opens the form with a name, answers
 * the category and pin pickers by feeding results straight to the activity, and taps the Add menu
 * item. The first test expects the success screen and a stored address. The second expects one
 * listed duplicate and adds anyway. The third stops the server before adding from a duplicate row
 * and expects the offline error.
 */
package com.ixtaren.common.app;

import static com.teltania.foursquared.DemoServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;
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

/**
 * Adding a place, as the explore screen opens it with the searched name: the user picks the category and
 * the pin, taps Add, the server creates the venue and the success screen opens for it; a likely duplicate
 * nearby is offered first, and the user may add theirs anyway.
 */
@RunWith(RobolectricTestRunner.class)
public class AddVenueNewFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        // the app has had a location fix, as on the explore screen the form is opened from
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7140);
        here.setLongitude(-74.0050);
        here.setTime(System.currentTimeMillis());
        // LocationProvider is fed directly, so the form finds a fix already present when it opens.
        LocationProvider.onNewLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void namedPlaceWithCategoryAndPinIsCreatedOnTheServer() throws Exception {
        Intent intent = AddVenueNewFragment.createIntent(RuntimeEnvironment.getApplication(), "Corner Bakery");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        pickCategoryAndPin(activity, 40.7142, -74.0051, "3 Reade St");

        // clickMenuItem takes the item id, the same 1 that findItem looks up in the duplicate
        // test.
        shadowOf(activity).clickMenuItem(1); // the Add action
        Intent success = waitForNextScreen(activity);

        assertEquals(AddVenueSuccessFragment.class.getName(), success.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
        assertTrue(activity.isFinishing());
        // The server's own search at the pinned point and name is queried, so this proves the pin
        // and address reached the server, not only that the screen changed.
        String found = read(server.baseUrl() + "/venues/search?ll=40.7142,-74.0051&query=Corner%20Bakery");
        assertTrue(found.contains("\"3 Reade St\""));
    }

    @Test
    public void aLikelyDuplicateNearbyIsShownAndAddingAnywayCreatesTheVenue() throws Exception {
        Intent intent = AddVenueNewFragment.createIntent(RuntimeEnvironment.getApplication(), "Morning Grind");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        pickCategoryAndPin(activity, 40.7136, -74.0047, "14 Chambers St");

        shadowOf(activity).clickMenuItem(1);
        ListView duplicates = (ListView) activity.findViewById(R.id.lvDuplicates);
        // Waits up to about 30 s for the duplicate list to get a non-empty adapter, idling the
        // main looper so the network callbacks run.
        for (int i = 0; i < 600 && (duplicates.getAdapter() == null || duplicates.getAdapter().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, duplicates.getAdapter().getCount());
        assertEquals("Morning Grind Coffee", ((Venue) duplicates.getAdapter().getItem(0)).getName());
        // every field is still valid, so the user can tap Add again
        MenuItem add = shadowOf(activity).getOptionsMenu().findItem(1);
        // Polled rather than asserted at once, since the item's enabled state can change only
        // after queued main-thread work runs.
        for (int i = 0; i < 600 && !add.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(add.isEnabled());

        // bIgnoreDuplicates submits despite the listed match, and success is then checked the same
        // way as in the first test.
        activity.findViewById(R.id.bIgnoreDuplicates).performClick();
        Intent success = waitForNextScreen(activity);
        assertEquals(AddVenueSuccessFragment.class.getName(), success.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
        assertTrue(read(server.baseUrl() + "/venues/search?ll=40.7136,-74.0047&query=Morning%20Grind").contains("\"14 Chambers St\""));
    }

    @Test
    public void addingADuplicateRowWhileOfflineShowsTheError() throws Exception {
        Intent intent = AddVenueNewFragment.createIntent(RuntimeEnvironment.getApplication(), "Morning Grind");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        pickCategoryAndPin(activity, 40.7136, -74.0047, "14 Chambers St");
        shadowOf(activity).clickMenuItem(1);
        ListView duplicates = (ListView) activity.findViewById(R.id.lvDuplicates);
        for (int i = 0; i < 600 && (duplicates.getAdapter() == null || duplicates.getAdapter().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped only after the duplicate list has loaded, so just the add request made from the
        // row meets a dead server; tearDown calls stop again afterwards.
        server.stop(); // the network is gone

        // getView builds a fresh row from the adapter instead of reading an on-screen child, so
        // the ListView need not be laid out.
        ViewGroup row = (ViewGroup) duplicates.getAdapter().getView(0, null, duplicates);
        row.getChildAt(row.getChildCount() - 1).performClick(); // the row's add button
        View error = activity.findViewById(R.id.llErrorContainer);
        // Waits at most 200 × 50 ms, about 10 s, for the error container to show.
        for (int i = 0; i < 200 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.no_internet_connection_try_again),
                ((TextView) activity.findViewById(R.id.tvError)).getText().toString());
    }

    /** Answers the category picker and the pin picker as the user would. */
    private static void pickCategoryAndPin(FragmentShellActivity activity, double lat, double lng, String address) {
        // Clicking tvAdd inside the primary category view starts the picker. The test takes that
        // intent and answers it with receiveResult, so no picker screen runs.
        activity.findViewById(R.id.avcvPrimary).findViewById(R.id.tvAdd).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The category is built locally, and order 0 places it in the primary slot the picker was
        // opened from.
        Category coffee = new Category("cat-coffee", "Coffee Shop", true, "Coffee Shop", null);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(AddVenueCategoryPickerFragment.EXTRA_RETURN_CATEGORY, coffee)
                .putExtra(AddVenueCategoryPickerFragment.EXTRA_INT_CATEGORY_ORDER, 0));

        activity.findViewById(R.id.tvAddPin).performClick();
        Intent pinPicker = shadowOf(activity).getNextStartedActivity();
        Venue.Location pin = new Venue.Location(lat, lng);
        pin.setAddress(address);
        shadowOf(activity).receiveResult(pinPicker, Activity.RESULT_OK, new Intent()
                .putExtra(AddVenueLocationPickerFragment.EXTRA_RESULT_VENUE_LOCATION, pin));
    }

    /**
     * Polls for the next started activity up to 600 times, 50 ms apart, and returns null if none
     * starts within about 30 s. A caller's getStringExtra on that null then throws.
     */
    private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
