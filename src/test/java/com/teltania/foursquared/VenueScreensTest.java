package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.fragments.TipComposeFragment;
import com.teltania.foursquared.fragments.VenueAdditionalDetailsFragment;
import com.teltania.foursquared.widget.VenueActionsView;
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
 * A venue's photos (the photos link's grid, the older photos screen's sections, the venue page's photo strip)
 * and its details page.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueScreensTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Each test gets its own server, and tearDown stops it.
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The API base URL preference is pointed at this server before any screen starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        // The location permission is granted before any screen in these tests is built.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The API client singleton gets the application context before the first request.
        ApiClient.getInstance().setContext(app);
        // User and token go into the CurrentUserHolder singleton, which holds them across tests;
        // nothing here resets them.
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
    public void photosLinkShowsTheVenuesPhotosInItsGrid() throws Exception {
        Activity activity = openLink("foursquare://venues/ven01/photos");
        GridView grid = (GridView) activity.findViewById(R.id.gridview);

        // The wait also requires a visible grid, because the assertions after it compare the grid
        // with the empty view.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && grid.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void photosScreenHeadsItsSectionWithTheCount() throws Exception {
        Venue venue = new Venue();
        venue.setId("ven01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenuePhotosActivity.class)
                .putExtra(VenuePhotosActivity.INTENT_EXTRA_VENUE, venue);
        VenuePhotosActivity activity = Robolectric.buildActivity(VenuePhotosActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);

        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Position 0 of the grid's adapter is the section header that carries the photo count.
        View header = grid.getAdapter().getView(0, null, grid);
        String title = ((TextView) header.findViewById(R.id.section_title)).getText().toString();
        assertTrue(title, title.contains("2"));
    }

    @Test
    public void venuePageFillsItsPhotoStrip() throws Exception {
        Activity activity = openLink("foursquare://venues/ven01");
        // the photo strip heads the page's list
        waitFor(() -> strip(activity) != null && strip(activity).getChildCount() > 0 && strip(activity).getChildAt(0).hasOnClickListeners());
        ViewGroup strip = strip(activity);
        // ven01 gives three items in the strip.
        assertEquals(3, strip.getChildCount());
    }

    @Test
    public void detailsPageShowsTheVenuesNameAddressAndActions() throws Exception {
        Activity activity = AppStart.start(VenueAdditionalDetailsFragment.createVenueIntentWithReferral(
                RuntimeEnvironment.getApplication(), "ven01", null, null, false));
        ListView list = (ListView) activity.findViewById(android.R.id.list);

        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The venue's name, address and call action are read from the row at position 1 of the
        // details list.
        View header = list.getAdapter().getView(1, null, list);
        assertEquals("Morning Grind Coffee", ((TextView) header.findViewById(R.id.venueName)).getText().toString());
        assertEquals("12 Chambers St", ((TextView) header.findViewById(R.id.venueAddress)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.venueActionCall).getVisibility());
    }

    @Test
    public void venuePageTipActionOpensTipCompose() throws Exception {
        Activity activity = openLink("foursquare://venues/ven01");
        waitFor(() -> actions(activity) != null);
        // The loop drains starts recorded while the page opened, so the next start read must come
        // from the tap.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts are not the tap's
        }

        actions(activity).findViewById(R.id.tipOverlay).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertTrue("the tip action started nothing", compose != null);
        assertEquals("batman-venue-page", compose.getStringExtra(TipComposeFragment.EXTRA_COMPOSE_SOURCE));
    }

    /**
     * The venue page's action row (rate, save, tip, check in), once it is in the page's list.
     */
    private static VenueActionsView actions(Activity activity) {
        // Returns null until the list and its adapter exist, which is what waitFor waits on.
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a new row on each pass; the first
            // VenueActionsView found is returned.
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof VenueActionsView) {
                return (VenueActionsView) row;
            }
        }
        return null;
    }

    private static ViewGroup strip(Activity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return null;
        }
        // The photo strip is looked up inside the header row at position 0.
        View header = list.getAdapter().getView(0, null, list);
        return (ViewGroup) header.findViewById(R.id.venuePhotosHorizontal);
    }

    static Activity openLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), BrowsableActivity.class);
        BrowsableActivity browsable = Robolectric.buildActivity(BrowsableActivity.class, view).setup().get();
        // The activity returned is the one AppStart.start builds from the intent that
        // BrowsableActivity started for the link.
        return AppStart.start(shadowOf(browsable).getNextStartedActivity());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 25 ms, about 15 s; it returns without failing, so the callers'
        // assertions report a timeout.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
