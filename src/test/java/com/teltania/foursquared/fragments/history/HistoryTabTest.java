/*
 * Robolectric tests that start a local ApiServer, write its base URL to the location_api
 * preference, and sign in a user through CurrentUserHolder with settings that allow background
 * location. Two tests open MainActivity, click its third tab and poll with layOutHistory, which
 * lays the list out tall and joins its texts with "|". The first checks the rows and the count
 * header, then lays the list out short and scrolls a date header to the top to check the sticky
 * copy. The second scrolls and checks that the row count is unchanged. Two more open
 * HistorySearchFragment for the venue from copperLantern(): one waits for a category, the other
 * checks that setup clears the history-changed flag.
 */
package com.teltania.foursquared.fragments.history;

import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.stubs.server.ApiServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's History tab lists the signed-in user's check-ins as the server's /venues/recent
 * gives them, under a header that counts them; scrolled until a date header reaches the top, that header
 * is pinned above the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The preference is written, with commit so it is stored at once, before ApiClient gets
        // its context.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
        User sam = new User();
        sam.setId("1001");
        sam.setFirstname("Sam");
        // The signed-in state is set directly on CurrentUserHolder: a user with id and first name,
        // an access token and settings.
        CurrentUserHolder.getInstance().setUser(sam);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        Settings settings = new Settings();
        settings.setAllowBackgroundLocation(true); // visits are recorded
        CurrentUserHolder.getInstance().setSettings(settings);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void historyTabListsTheUsersCheckins() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();

        String shown = "";
        // Polls until both place names and the count text appear. The "|" is the separator
        // layOutHistory puts between texts, so "3|Check-ins" means the number 3 directly followed
        // by the label.
        for (int i = 0; i < 600 && !(shown.contains("The Copper Lantern") && shown.contains("Battery Green") && shown.contains("3|Check-ins")); i++) {
            Thread.sleep(50);
            shown = layOutHistory(activity);
        }
        // Sam's check-ins in the server's data set
        assertTrue(shown, shown.contains("The Copper Lantern"));
        assertTrue(shown, shown.contains("Battery Green"));
        assertTrue(shown, shown.contains("3|Check-ins")); // the header counts all three

        // Scrolled on a short screen until the first date header reaches the list's top
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvItemList);
        // A short 300-px list puts only a few children on screen, so the header can be scrolled to
        // the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        View dateHeader = null;
        for (int i = 0; i < list.getChildCount() && dateHeader == null; i++) {
            if (list.getChildAt(i).findViewById(R.id.tvListHeaderTitle) != null) {
                dateHeader = list.getChildAt(i);
            }
        }
        // If no child has a header title, dateHeader stays null and this line throws.
        String date = ((TextView) dateHeader.findViewById(R.id.tvListHeaderTitle)).getText().toString();
        // Scrolling by the header's top moves it exactly to the list's top edge; a header at top
        // 120 scrolls by 120 and ends at 0.
        list.scrollBy(0, dateHeader.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        View pinned = activity.findViewById(R.id.vStickyHeaderContainer);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        assertEquals(date, ((TextView) pinned.findViewById(R.id.tvListHeaderTitle)).getText().toString());
    }

    @Test
    public void scrollingTheLastPageLoadsNoVisitTwice() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();

        String shown = "";
        for (int i = 0; i < 600 && !shown.contains("3|Check-ins"); i++) {
            Thread.sleep(50);
            shown = layOutHistory(activity);
        }
        assertTrue(shown, shown.contains("The Copper Lantern"));
        // split with limit -1 keeps trailing empty pieces, so the piece count is always the number
        // of occurrences plus one; two occurrences give 3. Only the before and after counts are
        // compared.
        int rows = shown.split("The Copper Lantern", -1).length;

        // The server's whole history fits one page, so scrolling at its end asks for no more.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvItemList);
        list.smoothScrollBy(0, 200);
        // A fixed 100 passes (about 5 s) with no early exit, because the check is that nothing
        // more arrives.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shown = layOutHistory(activity);
        }
        assertEquals(shown, rows, shown.split("The Copper Lantern", -1).length);
    }

    @Test
    public void theHistorySearchOfAVenueListsItsVisits() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                HistorySearchFragment.createIntent(RuntimeEnvironment.getApplication(), copperLantern())).setup().get();
        List<String> shown = texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 600 && !shown.contains("Bar"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = texts(activity.getWindow().getDecorView());
        }
        // Sam's visit there, under its category
        assertTrue(shown.toString(), shown.contains("Bar"));
    }

    @Test
    public void aRerunAfterAHistoryChangeClearsTheChange() {
        // Set before the screen is built, so its setup finds a pending change.
        SessionState.getInstance().setHistoryChanged(true);
        Robolectric.buildActivity(FragmentShellActivity.class,
                HistorySearchFragment.createIntent(RuntimeEnvironment.getApplication(), copperLantern())).setup();

        // the search is rerun once; later resumes need not run it again
        assertFalse(SessionState.getInstance().isHistoryChanged());
    }

    private static Venue copperLantern() {
        Venue venue = new Venue();
        venue.setId("ven04");
        venue.setName("The Copper Lantern");
        return venue;
    }

    /**
     * Idles the main looper, then measures the list at exactly 1080x4000, so the RecyclerView lays
     * out rows for the whole short history, and joins its texts with "|". Returns an empty string
     * while the list view does not exist yet, so callers keep polling.
     */
    private static String layOutHistory(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.rvItemList);
        if (list == null) {
            return "";
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return String.join("|", texts(list));
    }
}
