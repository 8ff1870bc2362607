/*
 * Opens two debug list fragments through FragmentShellActivity and checks that each lists one
 * entry produced by earlier app activity. One is a categories cache entry written by the add-venue
 * screen. The other is a unified logging entry written by the follow-list intent service. setUp
 * starts a signed-in server through DemoServer and gives LocationProvider a fresh GPS fix, and
 * tearDown stops the server. Because results can arrive after the triggering call returns, each
 * test polls: it sleeps, drains the main looper and reopens the list screen until entries appear
 * or 600 tries pass.
 */
package com.ixtaren.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtaren.common.app.AddVenueFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.core.managers.LogEntry;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.notification.BaseNotificationHandler;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.services.FollowListIntentService;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cache log and unified logging debug lists (nothing in the program opens them, so they are
 * hosted in FragmentShellActivity): each shows what the app itself kept after talking to the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugLogListsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7140);
        here.setLongitude(-74.0050);
        here.setTime(System.currentTimeMillis());
        // The fix is stamped with the current time and handed to LocationProvider before any
        // screen or service in the tests starts.
        LocationProvider.onNewLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoriesCachedByTheAddVenueFormShowInTheCacheLog() throws Exception {
        // the add-venue form as the venue picker opens it; it fetches the categories and caches them
        Intent addVenue = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), AddVenueFragment.class)
                .putExtra(AddVenueFragment.PREPOPULATE_NAME_EXTRA, "Corner Bakery")
                .putExtra(AddVenueFragment.IS_MODAL_EXTRA, true);
        // Only building the activity matters here, so the controller is not kept.
        Robolectric.buildActivity(FragmentShellActivity.class, addVenue).setup();

        ListView list = null;
        FragmentShellActivity activity = null;
        // 600 tries with a 50 ms sleep each bound the wait to about 30 seconds, plus the time each
        // open takes. A new screen is built on every pass, so the list is read afresh each time
        // instead of depending on it updating itself.
        for (int i = 0; i < 600 && (list == null || list.getAdapter().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            activity = open(CacheLogListFragment.class);
            list = ((CacheLogListFragment) hosted(activity)).getListView();
        }
        // Exactly one cache entry is expected, and its name starts with "global_cache_".
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString(), list.getAdapter().getItem(0).toString().startsWith("global_cache_"));

        // tapping the entry opens its content
        list.performItemClick(null, 0, 0);
        // Robolectric records the intent started by the click rather than launching it, so the
        // test builds the content screen from that intent itself.
        Intent content = shadowOf(activity).getNextStartedActivity();
        FragmentShellActivity contentScreen = Robolectric.buildActivity(FragmentShellActivity.class, content).setup().get();
        // The content fragment's view is a ScrollView whose first child is the TextView holding
        // the cached text, which must contain the quoted category name.
        TextView text = (TextView) ((ScrollView) hosted(contentScreen).getView()).getChildAt(0);
        assertTrue(text.getText().toString(), text.getText().toString().contains("\"Coffee Shop\""));
    }

    @Test
    public void actionTrackedByAServiceShowsInTheUnifiedLog() throws Exception {
        // a follow-list tap on a ping notification: the service tracks the click, then follows the list
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FollowListIntentService.class)
                .putExtra(FollowListIntentService.EXTRA_LIST_ID, "lst03")
                .putExtra(FollowListIntentService.EXTRA_REFERRAL_ID, "ref-42")
                .putExtra(BaseNotificationHandler.FLAG_RENOTIFY_SECOND, true)
                .putExtra(BaseNotificationHandler.FLAG_SOURCE, "pilgrim-ping");
        // create() and then handleIntent run the service synchronously on the test thread. The
        // notification extras mark the intent as coming from a notification.
        Robolectric.buildIntentService(FollowListIntentService.class, start).create().handleIntent();

        ListView list = null;
        for (int i = 0; i < 600 && (list == null || list.getAdapter().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The polling is the same as in the first test, with a fresh unified logging list on
            // each pass.
            list = ((UnifiedLoggingListFragment) hosted(open(UnifiedLoggingListFragment.class))).getListView();
        }
        assertEquals(1, list.getAdapter().getCount());
        // Entries are LogEntry objects, and their details must include the referral id passed as
        // an extra.
        String details = ((LogEntry) list.getAdapter().getItem(0)).getDetails();
        assertTrue(details, details.contains("ref-42"));
    }

    private static FragmentShellActivity open(Class<?> fragment) {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), fragment);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // Idling after setup lets fragment transactions and posted work finish before the caller
        // looks for the hosted fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment hosted(FragmentShellActivity activity) {
        // The fragment list is scanned for the first non-null entry, and null is returned when
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
