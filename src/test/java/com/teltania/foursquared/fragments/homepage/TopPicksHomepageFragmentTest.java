/*
 * Robolectric tests that start a local ApiServer, write its base URL to the location_api
 * preference, clear any picked location and set the device location to central London. Each test
 * opens HomepageFragment in FragmentShellActivity, lays out the decor view at 1080x6000, dismisses
 * the latest dialog, triggers a refresh with pullDown, and polls with waitForText. The first then
 * clicks the parent of a pick's text view and checks that a VenueActivity intent was started. The
 * second picks a New York location, refreshes again, and waits for a New York place.
 */
package com.teltania.foursquared.fragments.homepage;

import static com.teltania.foursquared.ViewTexts.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The older home (top picks mode) asks the server for the top picks around the device and lists
 * them under the server's header; a tapped pick opens its venue page.
 */
@RunWith(RobolectricTestRunner.class)
public class TopPicksHomepageFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        // Clearing any picked location means the first load uses the device location set next.
        AppSettings.getInstance().setLocation(null);
        DeviceLocation.set(app, 51.5074, -0.1278); // central London
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheTopPicksAroundTheDevice() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), HomepageFragment.class,
                R.style.Theme_Batman_Toolbar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        layOut(root);
        // Without Play services (as here) the screen shows their error dialog and loads nothing
        // until the user pulls the list down.
        Dialog playServicesDialog = ShadowDialog.getLatestDialog();
        assertNotNull(playServicesDialog);
        playServicesDialog.dismiss();
        pullDown(activity.findViewById(R.id.srlBrowseSuggestion));

        // waitForText returns the last texts it saw even on timeout, so the assertion prints what
        // was on screen.
        List<String> shown = waitForText(root, "Strand Street Coffee");
        assertTrue(String.valueOf(shown), shown.contains("Strand Street Coffee"));

        // a tapped pick opens its venue page
        ((View) viewWithText(root, "Strand Street Coffee").getParent()).performClick();
        Intent venue = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueActivity.class.getName(), venue.getComponent().getClassName());
    }

    @Test
    public void aRefreshKeepsTheLocationTheUserPicked() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), HomepageFragment.class,
                R.style.Theme_Batman_Toolbar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        layOut(root);
        // The same start as the first test; the dialog is assumed shown and dismissed without
        // checking.
        ShadowDialog.getLatestDialog().dismiss();
        pullDown(activity.findViewById(R.id.srlBrowseSuggestion));
        waitForText(root, "Strand Street Coffee");

        // the user picks New York (as the location chooser does), then pulls the list down
        AppSettings.getInstance().setLocation(new FoursquareLocation(40.7128, -74.0060));
        pullDown(activity.findViewById(R.id.srlBrowseSuggestion));
        List<String> shown = waitForText(root, "Hudson Slice");
        assertTrue(String.valueOf(shown), shown.contains("Hudson Slice"));
    }

    /**
     * Each pass sleeps 50 ms, advances the looper's clock 50 ms, lays the tree out again so newly
     * added rows get sizes, and reads the visible texts. Up to 600 passes; returns the last texts
     * even if the wanted one never appears.
     */
    private static List<String> waitForText(View root, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 600 && !shown.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layOut(root);
            shown = visibleTexts(root);
        }
        return shown;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given one exactly,
     * or null.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * An exact, tall 6000-px size gives the tree room, so rows further down the list are laid out
     * and counted as visible.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /**
     * The swipe-to-refresh gesture: the layout tells its refresh listener once its spinner's view
     * animation ends, which Robolectric does not run, so the listener is told here.
     */
    private static void pullDown(View swipeRefreshLayout) throws Exception {
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout has no field of that
        // name; setAccessible lets the non-public field be read.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
    }
}
