/*
 * Hosts the newer history fragment in a FragmentShellActivity using Theme_App, against a local
 * ApiServer. Before each test, setUp points the "location_api" preference at that server and signs
 * in a user with background location allowed; tests that need it off replace the settings before
 * building the activity. Each test drains the main looper, measures and lays out only the list at
 * 1080 by 4000 pixels, and finds views through withText. The four tests cover tapping a visit, the
 * prompt shown when background location is off, allowing it from that prompt, and a paused screen
 * receiving a scroll event; each one ends by pausing, stopping and destroying its activity.
 */
package com.teltania.foursquared.fragments.newhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.events.ScrollToTopEvent;
import com.teltania.foursquared.fragments.newvenue.NewVenueActivity;
import com.teltania.foursquared.venue.VenueIntentData;
import com.teltania.foursquared.widget.NewHistoryVenueView;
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
 * The newer history lists the demo user's visits from the server's history search, each venue
 * beside its icon; a visit tapped there opens the tabbed venue page for its venue.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHistoryFragmentTest {

    /**
     * A new server is started for every test and stopped after it, so loads that are still running
     * can reach it until tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        User sam = new User();
        sam.setId("1001");
        sam.setFirstname("Sam");
        CurrentUserHolder.getInstance().setUser(sam);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        // A new Settings object takes the place of whatever the holder had, so only background
        // location is set here.
        Settings settings = new Settings();
        settings.setAllowBackgroundLocation(true); // visits are recorded
        CurrentUserHolder.getInstance().setSettings(settings);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTappedVisitOpensTheVenuePage() throws Exception {
        // hosted the way the program hosts its fragments, in a theme without an action bar: the
        // screen puts its own toolbar in place
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), NewHistoryFragment.class,
                R.style.Theme_App);
        // The controller is kept so the test can drive the rest of the lifecycle at its end.
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        FragmentShellActivity activity = controller.get();

        View row = null;
        // The list may not exist before the first drain, so it is looked up again on each poll and
        // skipped while null.
        for (int i = 0; i < 600 && row == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvItemList);
            if (list != null) {
                // Only the list is measured and laid out, which is enough for it to bind its rows.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                // row is the TextView that holds the venue's name, not the whole row view.
                row = withText(list, "The Copper Lantern");
            }
        }
        assertNotNull("Sam's visit to The Copper Lantern is listed", row);

        // the visit's venue line is its tap target
        View visit = row;
        // Climbs from the name's TextView through its parents to the enclosing
        // NewHistoryVenueView, which is what reacts to the tap.
        while (!(visit instanceof NewHistoryVenueView)) {
            visit = (View) visit.getParent();
        }
        // the row puts its venue's name and category line beside the icon, one above the other,
        // and the header labels its counts
        View metadata = visit.findViewById(R.id.llVenueMetadata);
        // The icon's right edge is at or left of the metadata's left edge, so the two sit side by
        // side without overlap.
        assertTrue(visit.findViewById(R.id.ivIcon).getRight() <= metadata.getLeft());
        // The name's bottom is at or above the top of the category line's container, so the two
        // are stacked.
        assertTrue(row.getBottom() <= ((View) visit.findViewById(R.id.tvVenueCategory).getParent()).getTop());
        assertNotNull(withText(activity.findViewById(R.id.rvItemList), "Check-ins"));

        // The tap goes to the metadata container, not to the name's TextView.
        metadata.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the started intent instead of launching NewVenueActivity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewVenueActivity.class.getName(), started.getComponent().getClassName());
        VenueIntentData data = started.getParcelableExtra(VenueIntentData.INTENT_DATA_KEY);
        assertEquals("The Copper Lantern", data.getVenueName());
        // The venue page is told that it was opened from the history.
        assertEquals("history", data.getSource());
        // The progress bar must not be left showing after the tap.
        assertTrue(activity.findViewById(R.id.pbProgress).getVisibility() != View.VISIBLE);

        // the screen closes, and the loads it started end while the server still answers
        controller.pause().stop().destroy();
        // About a second of polling after destroy, so answers to loads the screen started are
        // delivered while the server still runs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withBackgroundLocationOffThePromptAsksToAllowIt() throws Exception {
        // Set before the activity is built, so the screen starts with background location already
        // off.
        Settings settings = new Settings();
        settings.setAllowBackgroundLocation(false); // visits are not recorded
        CurrentUserHolder.getInstance().setSettings(settings);
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), NewHistoryFragment.class,
                R.style.Theme_App);
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        // Drains the main looper so the list has its rows before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rvItemList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // the prompt row shows the prompt's own texts, not those of location being off
        assertNotNull(withText(list, "Build your history automatically"));
        assertNotNull(withText(list, "Allow location all the time so visits are added for you."));
        controller.pause().stop().destroy();
    }

    @Test
    public void backgroundLocationAllowedOnThePromptIsKeptAfterARestart() throws Exception {
        Settings settings = new Settings();
        settings.setAllowBackgroundLocation(false);
        CurrentUserHolder.getInstance().setSettings(settings);
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), NewHistoryFragment.class,
                R.style.Theme_App);
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rvItemList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // The button on the prompt row is the one that allows background location.
        list.findViewById(R.id.btnLocServices).performClick();
        // Waits up to 200 polls of 50 ms, about 10 seconds, for the holder's setting to turn true.
        for (int i = 0; i < 200 && !CurrentUserHolder.getInstance().getSettings().getAllowBackgroundLocation(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();

        // the next start reads the session back from storage
        CurrentUserHolder.init(RuntimeEnvironment.getApplication());
        assertTrue(CurrentUserHolder.getInstance().getSettings().getAllowBackgroundLocation());
    }

    @Test
    public void aPausedScreenLeavesTheScrollToTopEvent() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), NewHistoryFragment.class,
                R.style.Theme_App);
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rvItemList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // another screen covers it: the history no longer answers the tab's scroll-to-top
        controller.pause();
        EventBus.get().post(new ScrollToTopEvent());
        // No smooth scroll has started, so the paused screen ignored the event.
        assertFalse(list.getLayoutManager().isSmoothScrolling());
        controller.stop().destroy();
    }

    /**
     * Depth-first search in child order for the first TextView whose text, as a String, equals the
     * given one exactly; it returns null when no view matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
