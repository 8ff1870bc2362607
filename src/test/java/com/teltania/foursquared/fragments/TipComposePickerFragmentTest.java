/*
 * Checks the tip venue picker against a stub server, with a user and access token set up so the
 * requests carry them. One test waits for the recent venues, switches to search mode, types a
 * query, picks a found venue, submits a tip on the compose screen the pick opened, and waits for
 * the picker to finish. The other points the API at a socket that never answers and checks that
 * the spinner is visible. waitFor and texts poll and read every adapter row, not only the rows on
 * screen.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/**
 * The tip venue picker lists the user's recent venues from the server, and in search mode the
 * venues the server finds for the typed text near the device; the venue picked opens the compose
 * screen, and once the tip is added there the picker closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TipComposePickerFragmentTest {

    /**
     * Started before and stopped after each test.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        // The holder is initialised with the app before getInstance() is used on the lines after
        // it.
        CurrentUserHolder.init(app);
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        // A user and token are in place before any screen starts, so the picker's requests can be
        // made for user 1001.
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        // Gives the search a fixed position to look near.
        DeviceLocation.set(app, 40.7128, -74.0060);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsRecentAndFoundVenuesAndClosesOnceTheTipIsAdded() throws Exception {
        Intent intent = TipComposePickerFragment.createIntent(RuntimeEnvironment.getApplication());
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        TipComposePickerFragment fragment = (TipComposePickerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);

        // The recent venues come first; both are read through the adapter, so rows off screen
        // count too.
        waitFor(list, "Morning Grind Coffee");
        assertTrue(texts(list).contains("The Copper Lantern"));

        // ShadowActivity clicks the menu item with id 1, which puts the picker in search mode; the
        // filter field is then found in the action bar's custom view.
        shadowOf(activity).clickMenuItem(1);
        TextView search = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.etVenueFilter);
        // No submit follows: setting the text alone is expected to start the search.
        search.setText("pizza");

        waitFor(list, "Riverside Pizza Co.");
        // The found venues replace the recent ones rather than being added to them.
        assertFalse(texts(list).contains("Morning Grind Coffee"));

        // the picked venue opens the compose screen; the tip added there closes the picker
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("Riverside Pizza Co.")) {
                row.findViewById(R.id.venueInfo).performClick();
            }
        }
        // The click started the compose screen, which is then built as its own activity from that
        // intent.
        Intent compose = shadowOf(activity).getNextStartedActivity();
        FragmentShellActivity composeActivity = Robolectric.buildActivity(FragmentShellActivity.class, compose).setup().get();
        TipComposeFragment composeFragment = (TipComposeFragment) composeActivity.getSupportFragmentManager().getFragments().get(0);
        ((TextView) composeFragment.getView().findViewById(R.id.tipEditText)).setText("Get the white pie with basil.");
        // Submits directly instead of tapping a button in the compose layout.
        composeFragment.onSubmitClick(null);
        // The picker is a separate activity from compose, so its finishing shows that the added
        // tip reached it; polls up to 600 × 50 ms.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheSpinnerWhileTheRecentVenuesLoad() throws Exception {
        // a server that takes the call and has not answered yet
        try (ServerSocket slowServer = new ServerSocket(0)) {
            // This overrides the URL that setUp wrote, so this test's requests never reach the
            // stub server.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("location_api", "http://127.0.0.1:" + slowServer.getLocalPort() + "/v2").commit();
            Intent intent = TipComposePickerFragment.createIntent(RuntimeEnvironment.getApplication());
            FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
            View picker = activity.getSupportFragmentManager().getFragments().get(0).getView();

            // Checked straight after setup, with no idling, while no reply can have arrived.
            assertEquals(View.VISIBLE, picker.findViewById(android.R.id.progress).getVisibility());
        }
    }

    /**
     * Polls up to 600 × 50 ms, about 30 s; the final assert prints the list's texts if the text
     * never appears.
     */
    private static void waitFor(ListView list, String text) throws InterruptedException {
        for (int i = 0; i < 600 && !texts(list).contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts(list), texts(list).contains(text));
    }

    /**
     * A ListView is checked before the general ViewGroup case because its children are only the
     * on-screen rows, while its adapter builds every row; each TextView adds its text plus a
     * newline, and views of other kinds add nothing. The result is one string, so contains()
     * matches substrings such as part of a longer name.
     */
    private static String texts(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            StringBuilder out = new StringBuilder();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, list)));
            }
            return out.toString();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
