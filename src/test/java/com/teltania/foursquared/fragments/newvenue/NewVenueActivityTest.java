/*
 * Opens NewVenueActivity directly, once for a venue the server holds and once for an id it does
 * not know, with a signed-in user against a local ApiServer. Each test polls the main looper, lays
 * out the decor view at 1080 by 4000 pixels so the tab pages and their rows are bound, and joins
 * every text found with "|" before checking it. photoRows reads the photo gallery's adapter items
 * to count full rows.
 */
package com.teltania.foursquared.fragments.newvenue;

import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.venue.VenueIntentData;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tabbed venue page, opened for a venue of the server, shows the venue's name in its header,
 * its tips in the tips tab and its photos in the photos tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVenueActivityTest {

    /**
     * A new server is started for every test and stopped after it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The preference is written synchronously, so the activity's first request already sees
        // the test server's address.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheVenuesNameTipsAndPhotos() throws Exception {
        // as the newer history opens it for a tapped venue
        Intent intent = NewVenueActivity.buildIntent(RuntimeEnvironment.getApplication(),
                new VenueIntentData.Builder("ven01").setSource("history").build());
        // setup() runs the activity up to resumed, which is where it begins loading the venue.
        NewVenueActivity activity = Robolectric.buildActivity(NewVenueActivity.class, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        RecyclerView photos = null;
        String shown = "";
        // Stops once the tip text, at least one photo row and a non-empty title are all present;
        // photos starts as null, which photoRows counts as zero rows.
        for (int i = 0; i < 600 && !(shown.contains("oat flat white") && photoRows(photos) > 0
                && ((TextView) activity.findViewById(R.id.tvTitle)).length() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            // The gallery is looked up again on each poll, because it may not be in the tree until
            // its tab page is built.
            photos = (RecyclerView) activity.findViewById(R.id.rvPhotos);
            // Joining with "|" keeps neighbouring texts apart, so a match cannot start in one view
            // and end in the next.
            shown = String.join("|", texts(root));
        }
        assertEquals("Morning Grind Coffee", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(shown, shown.contains("Get the oat flat white, and sit by the window."));
        assertTrue(shown, shown.contains("Quiet before 9am, busy at lunch."));
        // the venue's two photos fill one row of the gallery
        assertEquals(1, photoRows(photos));
    }

    @Test
    public void aVenueTheServerDoesNotKnowOffersToTryAgain() throws Exception {
        Intent intent = NewVenueActivity.buildIntent(RuntimeEnvironment.getApplication(),
                new VenueIntentData.Builder("no-such-venue").build());
        NewVenueActivity activity = Robolectric.buildActivity(NewVenueActivity.class, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        String shown = "";
        for (int i = 0; i < 600 && !shown.contains("could not be loaded"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            shown = String.join("|", texts(root));
        }
        // With the "|" joiner, this checks that "Try again" is the text that comes straight after
        // the message when the views are walked.
        assertTrue(shown, shown.contains("This could not be loaded.|Try again"));
        // The header title stays empty when the venue cannot be loaded.
        assertEquals("", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Counts the gallery's ThreePhotosItem entries and ignores every other kind of item; it
     * returns 0 while the view or its adapter does not exist yet.
     */
    private static int photoRows(RecyclerView photos) {
        if (photos == null || photos.getAdapter() == null) {
            return 0;
        }
        int rows = 0;
        PhotoGalleryAdapter adapter = (PhotoGalleryAdapter) photos.getAdapter();
        for (PhotoGalleryAdapter.ViewItem<?> item : adapter.getItems()) {
            if (item instanceof PhotoGalleryAdapter.ViewItem.ThreePhotosItem) {
                rows++;
            }
        }
        return rows;
    }
}
