/*
 * Two tests drive the debug settings activity. The first opens it by class name, picks the fourth
 * row of the opinionator card dialog, and checks both the stored module type and the row's
 * summary. The second starts a signed-in demo server, checks that a venue is liked, taps the
 * clear-history row, and polls the API client's request log until a successful POST to the
 * clear-history endpoint appears. It then reads the venue again and expects the like to be gone.
 * Row taps go through the shared click helper in PreferenceAccountActivityTest.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.fragments.DebugSettingsFragment;
import com.teltania.foursquared.global.FoursquarePreferencesManager;
import com.teltania.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The debug settings screen: the opinionator card type picked in its dialog is stored in the
 * app's preferences and shown as the row's summary, and "Clear opinionator history" clears the
 * viewer's answers on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceDebugActivityTest {

    @Test
    public void pickedOpinionatorCardTypeIsStoredAndShown() {
        // as the manifest declares it (started by class name)
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.teltania.foursquared.PreferenceDebugActivity");
        PreferenceDebugActivity activity = Robolectric.buildActivity(PreferenceDebugActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The debug fragment sits in a layout slot of its own, not the content view, so it is
        // found by its own id.
        PreferenceFragment debug = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.debugSettingsFragment);
        assertEquals(DebugSettingsFragment.class, debug.getClass());
        assertEquals("Debug Settings", activity.getTitle().toString());
        Preference card = debug.findPreference("opinionator_card");
        // With nothing picked yet, the summary shows the first choice.
        assertEquals("all", card.getSummary().toString());

        // Tapping the preference row opens its list dialog, which ShadowAlertDialog then hands
        // back as the latest dialog.
        PreferenceAccountActivityTest.click((ListView) debug.getView().findViewById(android.R.id.list), card);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = dialog.getListView();
        // rows: all, like, attr, photoRanker, tastes
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, rows.getAdapter().getItemId(3));
        shadowOf(Looper.getMainLooper()).idle();

        // The stored choice is read through the preferences manager, which shows the pick reached
        // the app's preferences and not only the dialog.
        assertEquals("photoRanker", FoursquarePreferencesManager.getOpinionatorModuleType(activity));
        assertEquals("photoRanker", card.getSummary().toString());
    }

    @Test
    public void clearOpinionatorHistoryDropsTheViewersRatings() throws Exception {
        ApiServer server = DemoServer.startSignedIn();
        try {
            String venue = server.baseUrl() + "/venues/ven01?oauth_token=demo-token";
            assertTrue(liked(venue)); // Sam liked ven01
            PreferenceDebugActivity activity = Robolectric.buildActivity(PreferenceDebugActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            PreferenceFragment debug = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.debugSettingsFragment);

            PreferenceAccountActivityTest.click((ListView) debug.getView().findViewById(android.R.id.list), debug.findPreference("opinionator_history"));
            // This suffix matches only a log summary that ends with status 200, method POST and
            // the clear-history URL, so a failed or different request does not count.
            String sent = " 200 POST " + server.baseUrl() + "/opinionator/clearhistory";
            // Polls up to 600 times at 50 ms, about 30 seconds. Each pass drains the main looper
            // so the request's callbacks can run, and the loop stops early once the POST is
            // logged.
            for (int i = 0; i < 600 && ApiClient.getInstance().getRequestLog().stream().noneMatch(r -> r.getSummary().endsWith(sent)); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Checked again after the loop, because the loop also ends when it times out.
            assertTrue(ApiClient.getInstance().getRequestLog().stream().anyMatch(r -> r.getSummary().endsWith(sent)));
            // The venue is read straight from the server, so this checks server state, not
            // anything the app cached.
            assertFalse(liked(venue));
        } finally {
            server.stop();
        }
    }

    /**
     * Fetches the venue JSON and returns response.venue.like. It throws if any of those members is
     * missing or has the wrong type.
     */
    private static boolean liked(String venue) throws Exception {
        return JsonParser.parseString(DemoServer.read(venue)).getAsJsonObject().getAsJsonObject("response")
                .getAsJsonObject("venue").get("like").getAsBoolean();
    }
}
