/*
 * Seeds an unread notification count of 3 through NotificationsCache before the Me screen opens,
 * waits for the badge to read 3, then sets the count to 0 on the running screen and waits for the
 * badge to hide. The badge is looked up by id on each pass because it may not exist yet when the
 * activity finishes setup.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.NotificationsCache;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Me screen's notification badge shows the unread count and goes away once it drops to zero.
 * (A class of its own: MeFragmentTest's suggestions test needs to be the only Me screen opened in
 * its JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class MeNotificationBadgeTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hidesTheNotificationBadgeWhenTheUnreadCountDropsToZero() throws Exception {
        // Set before the activity is built, so the value is already stored when the screen opens.
        NotificationsCache.setNotificationsUnreadCount(RuntimeEnvironment.getApplication(), 3, false);
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), MeFragment.class);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        TextView badge = null;
        // Loops while the badge is missing or not yet showing 3; contentEquals compares against
        // the CharSequence from getText, so a styled or built text still matches.
        for (int i = 0; i < 600 && (badge == null || !"3".contentEquals(badge.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            badge = (TextView) activity.getWindow().getDecorView().findViewById(R.id.notificationBadge);
        }
        assertNotNull(badge);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The activity serves as the context here; the running screen has to pick up the change
        // without being reopened.
        NotificationsCache.setNotificationsUnreadCount(activity, 0, false);
        // Polls while the badge stays visible, up to about 30 seconds.
        for (int i = 0; i < 600 && badge.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // GONE rather than INVISIBLE, so the badge also gives up its space in the layout.
        assertEquals(View.GONE, badge.getVisibility());
    }
}
