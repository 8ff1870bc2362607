package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.widget.ExploreAdapter;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The explore home lists its sections and, once the server has answered, gives the trending row the
 * number of venues near the device with check-ins this week.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreHomeActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void trendingRowCountsTheBusyVenuesNearby() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreHomeActivity.class);
        ExploreHomeActivity activity = Robolectric.buildActivity(ExploreHomeActivity.class, intent).setup().get();

        ListAdapter rows = activity.getListView().getAdapter();
        // the coffee shop, bar and music hall had check-ins in the last days; the park's was 9 days ago
        assertEquals("trending (3)", waitForTrendingRow(rows));
        assertEquals("food", ((ExploreAdapter.ExploreListItem) rows.getItem(3)).getExploreCategory());

        // a tap on the trending row (the list counts the search box as row 0) opens the trending venues
        activity.getListView().performItemClick(null, 2, 2);
        assertEquals(TrendingVenuesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trendingCountSurvivesARotation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreHomeActivity.class);
        ActivityController<ExploreHomeActivity> controller = Robolectric.buildActivity(ExploreHomeActivity.class, intent).setup();

        assertEquals("trending (3)", waitForTrendingRow(controller.get().getListView().getAdapter()));

        // the recreated screen keeps the loaded venues and shows their count at once
        controller.recreate();
        ListAdapter rotated = controller.get().getListView().getAdapter();
        assertEquals("trending (3)", ((ExploreAdapter.ExploreListItem) rotated.getItem(2)).getItemTitle());
    }

    /** The trending row's title once it counts three venues, or as it stands after 30 s. */
    private static String waitForTrendingRow(ListAdapter rows) throws InterruptedException {
        String trending = null;
        for (int i = 0; i < 600 && !"trending (3)".equals(trending); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // row 0 is the search box, then specials, then trending
            trending = ((ExploreAdapter.ExploreListItem) rows.getItem(2)).getItemTitle();
        }
        return trending;
    }
}
