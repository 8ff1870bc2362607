package com.teltania.foursquared.pings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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

import java.util.List;

/**
 * A pull-notification run, as the alarm set from the settings wakes it: it asks the server for the
 * friends' check-ins made since the last run and shows one notification for each, none for the
 * user's own, and remembers when it ran.
 */
@RunWith(RobolectricTestRunner.class)
public class PingsServiceTest {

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
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRunNotifiesTheFriendsCheckinsSinceTheLastRun() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long threeDaysAgo = System.currentTimeMillis() / 1000L - 3 * 24 * 3600;
        prefs.edit().putBoolean("pings_pull", true).putString("id", "1001")
                .putLong("pings_last_timestamp", threeDaysAgo).commit();

        // what the alarm's pending intent starts
        Robolectric.buildIntentService(PingsService.class, new Intent(app, PingsService.class)).create().handleIntent();

        // of the demo data, only the friend Alice checked in since then (two days ago); the user's
        // own check-in of yesterday is left out
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        String text = shadowOf(shown.get(0)).getContentText().toString();
        assertTrue(text, text.startsWith("Alice @ "));
        assertTrue(prefs.getLong("pings_last_timestamp", 0) > threeDaysAgo);
    }
}
