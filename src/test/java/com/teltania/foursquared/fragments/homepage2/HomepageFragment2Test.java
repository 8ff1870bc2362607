/*
 * Runs the older home screen inside a FragmentShellActivity under Robolectric against a local
 * ApiServer, polling the main looper until the server's answers reach the views. Before each test,
 * setUp points the "location_api" preference at that server, resets the location in AppSettings,
 * places the device in central London and signs in a user; tearDown stops the server. Each test
 * first dismisses the dialog shown at start and then calls the refresh listener by reflection,
 * because loading waits for that pull. The helpers lay the decor view out at a fixed 1080 by 6000
 * pixels so RecyclerView binds its rows. They poll up to 600 times at 50 ms, about 30 seconds,
 * before anything is asserted.
 */
package com.teltania.foursquared.fragments.homepage2;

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
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.browseresults.BrowseResultsFragment;
import com.teltania.foursquared.fragments.parentbrowseresults.ParentBrowseResultsArgs;
import com.teltania.foursquared.fragments.parentbrowseresults.ParentBrowseResultsFragment;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The older home screen asks the server for its browse suggestions around the device and lists
 * each section with its places; a tapped place opens its venue page, a tapped section the browse
 * results of that section.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragment2Test {

    /**
     * A new server is started for every test and stopped after it; its baseUrl is the address the
     * app is given.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port, so baseUrl must be read after start rather than
        // built from a fixed number.
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so the first request the screen makes
        // already sees the test server's address.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        // Resets the location kept in the settings singleton, so every test starts from the same
        // empty value before the device location is set.
        AppSettings.getInstance().setLocation(null);
        DeviceLocation.set(app, 51.5074, -0.1278); // central London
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
    public void listsTheSuggestedPlacesAroundTheDevice() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), HomepageFragment2.class,
                R.style.Theme_Batman_Toolbar);
        // setup() runs create, start, resume and makes the activity visible, so the fragment has
        // its view and has begun its start-up work.
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // An unmeasured tree gives RecyclerView no size, so it would create no rows and the text
        // lookups would find nothing.
        layOut(root);
        // Without Play services (as here) the screen shows their error dialog and loads nothing
        // until the user pulls the list down.
        Dialog playServicesDialog = ShadowDialog.getLatestDialog();
        assertNotNull(playServicesDialog);
        playServicesDialog.dismiss();
        // The pull is what starts the request to the server; without it the waits below would run
        // out.
        pullDown(activity.findViewById(R.id.srlBrowseSuggestion));

        // Returns as soon as the name appears, or returns the last texts seen after 600 polls so
        // the assertion message shows what was on screen.
        List<String> shown = waitForText(root, "Strand Street Coffee");
        assertTrue(String.valueOf(shown), shown.contains("Strand Street Coffee"));
        // Checks that the list holds only the suggested places and not other places the server
        // knows.
        assertTrue(String.valueOf(shown), shown.stream().noneMatch(t -> t.contains("Morning Grind")));

        // a tapped place opens its venue page
        ((View) viewWithText(root, "Strand Street Coffee").getParent()).performClick();
        // Robolectric records started intents instead of launching them; getNextStartedActivity
        // takes the oldest recorded one off its queue.
        Intent venue = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals("Strand Street Coffee", ((Venue) venue.getParcelableExtra(VenueFragment.EXTRA_VENUE_PARTIAL)).getName());

        // a tapped section opens the browse results of that section, which list its places alone
        viewWithText(root, "Nightlife Spots").performClick();
        // Moves the main looper's clock on by one second, so work the click posts with a delay
        // shorter than that runs before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The section opens its results for a result, so the intent is taken from the for-result
        // queue, not from getNextStartedActivity.
        Intent results = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ParentBrowseResultsFragment.class.getName(), results.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
        // The section's id travels inside the parcelled arguments, as the filter's intent id.
        assertEquals("nightlife", ((ParentBrowseResultsArgs) results.getParcelableExtra("EXTRA_ARGS")).getFilters().getIntent().getId());
        // The recorded intent is then launched in a second shell activity, to check what the
        // results screen itself lists.
        FragmentShellActivity resultsActivity = Robolectric.buildActivity(FragmentShellActivity.class, results).setup().get();
        // The shell hosts the fragment named in the intent as its first fragment.
        Fragment resultsFragment = resultsActivity.getSupportFragmentManager().getFragments().get(0);
        String listed = "";
        // Polls until the child BrowseResultsFragment shows its rows; the texts of the last such
        // child with a view are kept in listed.
        for (int i = 0; i < 600 && !listed.contains("Southbank Sound"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment child : resultsFragment.getChildFragmentManager().getFragments()) {
                if (child instanceof BrowseResultsFragment && child.getView() != null) {
                    // String.valueOf turns the list of texts into one bracketed, comma-separated
                    // string, so the checks below are substring matches.
                    listed = String.valueOf(visibleTexts(child.getView().findViewById(R.id.rvBrowseResults)));
                }
            }
        }
        assertTrue(listed, listed.contains("The Old Kettle") && listed.contains("Southbank Sound"));
        // A place from another section must not appear, which shows the results are filtered to
        // the tapped section.
        assertTrue(listed, !listed.contains("Strand Street Coffee"));
    }

    @Test
    public void keepsTheSuggestionsListedAfterARotation() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), HomepageFragment2.class,
                R.style.Theme_Batman_Toolbar);
        // The controller is kept rather than just the activity, so the same activity can be
        // recreated further down.
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        layOut(controller.get().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();
        pullDown(controller.get().findViewById(R.id.srlBrowseSuggestion));
        List<String> shown = waitForText(controller.get().getWindow().getDecorView(), "Strand Street Coffee");
        assertTrue(String.valueOf(shown), shown.contains("Strand Street Coffee"));

        // recreate saves state, destroys the activity and builds a new instance from that state,
        // as a rotation does; controller.get() then returns the new instance.
        controller.recreate();
        // The new instance shows its start-up dialog again, which must be dismissed before the
        // list is read.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        layOut(root);
        // Read without a new pull or any wait: the place must come back from the state kept across
        // recreation, since the screen loads nothing until pulled.
        shown = visibleTexts(root);
        assertTrue(String.valueOf(shown), shown.contains("Strand Street Coffee"));
    }

    /**
     * The list starts empty, so at least one poll always runs; each poll sleeps, drains the main
     * looper, lays out again and rereads every visible text.
     */
    private static List<String> waitForText(View root, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 600 && !shown.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            layOut(root);
            shown = visibleTexts(root);
        }
        return shown;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null when none does; contentEquals compares against the CharSequence
     * without converting it first.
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
     * Both sizes are EXACTLY, so the root takes 1080 by 6000 whatever its content; the tall height
     * lets many rows be bound at once.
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
        // Reads the private listener field of SwipeRefreshLayout; getDeclaredField throws
        // NoSuchFieldException if the support library has no field by that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
    }
}
