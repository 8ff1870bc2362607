/*
 * Starts the explore section screen for the food section against a local API server on a free
 * port, with user 1001 signed in and the device placed in lower Manhattan. It then polls the main
 * looper until the list's rendered text names the expected food places. The server is stopped
 * after each test.
 */
package com.teltania.foursquared;

import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An explore section, opened from the explore home's "food" row, lists the food places the server
 * recommends around the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreSectionsActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port, and its base URL goes into the "location_api"
        // preference before any screen starts.
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        // Set before the activity is built, so the section can load around the device's position
        // from its first request.
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void foodSectionListsNearbyFoodPlaces() throws Exception {
        // as ExploreHomeActivity opens it for its food row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreSectionsActivity.class)
                .putExtra(ExploreSectionsActivity.INTENT_EXTRA_EXPLORE_SECTION, "food");
        ExploreSectionsActivity activity = Robolectric.buildActivity(ExploreSectionsActivity.class, intent).setup().get();

        ListView list = activity.getListView();
        String shown = "";
        // Polls up to 600 times, 50 ms apart, about 30 s at most; each pass runs pending
        // main-thread work, then measures and lays the list out at 1080 by 4000 px so its rows
        // exist as child views for texts to read.
        for (int i = 0; i < 600 && !shown.contains("Hudson Slice"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            shown = String.join("|", texts(list));
        }
        // The joined text is the assertion message, so a failure shows what the list did show.
        assertTrue(shown, shown.contains("Morning Grind Coffee"));
        assertTrue(shown, shown.contains("Hudson Slice"));
        // a bar is no food place
        assertTrue(shown, !shown.contains("The Copper Lantern"));
    }
}
