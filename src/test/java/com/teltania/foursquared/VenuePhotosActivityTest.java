/*
 * Drives the venue photos screen against a signed-in demo server for a venue with photos, a venue
 * with none, and an API address where nothing listens. Each test builds the activity from a Venue
 * extra and then polls the main looper, because the results come back to the main thread. The
 * gallery test checks the photo handed on by its id, its URL prefix and its size count. The last
 * test checks that a failed load leaves getIsRunningTask false, so that loadNextPage can start
 * again.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Gallery;
import android.view.View;
import android.widget.GridView;

import com.teltania.foursquare.types.Photo;
import com.teltania.foursquare.types.Venue;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A venue's photos load from the server; a tap opens the gallery on that photo, with the picture's address.
 */
@RunWith(RobolectricTestRunner.class)
public class VenuePhotosActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // A new server starts for each test, and tearDown stops it.
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTappedPhotoOpensInTheGalleryWithItsPicture() throws Exception {
        Venue venue = new Venue();
        venue.setId("ven01");
        venue.setName("Morning Grind Coffee");
        // Only the id and name are set; the screen asks the server for photos by the id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenuePhotosActivity.class)
                .putExtra(VenuePhotosActivity.INTENT_EXTRA_VENUE, venue);
        VenuePhotosActivity activity = Robolectric.buildActivity(VenuePhotosActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The wait lasts up to 600 × 50 ms, about 30 s, and ends once the grid has at least three
        // rows.
        for (int i = 0; i < 600 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, grid.getAdapter().getCount()); // the venue photos header and the two photos of Morning Grind Coffee

        // Row 0 is the header and row 1 the first photo, so position 2 is the second photo, pho02.
        grid.getAdapter().getView(2, null, grid).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery intent is built into a real activity so that its selected item can be read.
        PhotoGalleryActivity shown = Robolectric.buildActivity(PhotoGalleryActivity.class, gallery).setup().get();
        Photo photo = (Photo) ((Gallery) shown.findViewById(R.id.gallery)).getSelectedItem();
        assertEquals("pho02", photo.getId());
        assertTrue(photo.getUrl(), photo.getUrl().startsWith(server.baseUrl().replace("/v2", "/img/photos/")));
        assertEquals(3, photo.getSizes().size());
    }

    @Test
    public void aVenueWithoutPhotosShowsTheEmptyTextOnceLoaded() throws Exception {
        Venue venue = new Venue();
        venue.setId("ven05");
        venue.setName("Harbor Lights Hall");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenuePhotosActivity.class)
                .putExtra(VenuePhotosActivity.INTENT_EXTRA_VENUE, venue);
        VenuePhotosActivity activity = Robolectric.buildActivity(VenuePhotosActivity.class, intent).setup().get();
        View emptyText = activity.findViewById(R.id.emptyText);
        // This wait is shorter, 200 × 50 ms, about 10 s.
        for (int i = 0; i < 200 && emptyText.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        // A hidden progress view shows that the load has ended and is not still pending.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyProgress).getVisibility());
    }

    @Test
    public void aPageThatFailsLeavesTheGridFreeToAskAgain() throws Exception {
        // Port 1 on the local machine has nothing listening, so every request from this screen
        // fails.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", "http://127.0.0.1:1/v2").commit(); // nothing answers there
        Venue venue = new Venue();
        venue.setId("ven01");
        venue.setName("Morning Grind Coffee");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenuePhotosActivity.class)
                .putExtra(VenuePhotosActivity.INTENT_EXTRA_VENUE, venue);
        VenuePhotosActivity activity = Robolectric.buildActivity(VenuePhotosActivity.class, intent).setup().get();
        // This waits for the load that setup() started to end.
        for (int i = 0; i < 200 && activity.getIsRunningTask(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The next page is requested after the failure; the wait below checks that this request
        // also ends and clears the running flag.
        activity.loadNextPage();
        for (int i = 0; i < 200 && activity.getIsRunningTask(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.getIsRunningTask());
    }
}
