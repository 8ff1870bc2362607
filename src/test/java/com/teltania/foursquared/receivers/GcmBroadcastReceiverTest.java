/*
 * Follows a push message from the messaging broadcast to GcmService and on to a posted
 * notification. Before each test, the shadow ActivityManager reports the app's process as cached.
 * The first test sends the RECEIVE broadcast with the payload from venueMessage and checks that
 * GcmService starts with the venue id intact. The second signs a user in through
 * CurrentUserHolder, runs GcmService directly, and polls the shadow NotificationManager until a
 * notification appears.
 */
package com.teltania.foursquared.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.services.GcmService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** A push message arrives as the messaging broadcast, goes to GcmService and becomes a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GcmBroadcastReceiverTest {

    /**
     * Adds the same payload keys to any intent, so the broadcast and the direct service start
     * carry identical data.
     */
    private static Intent venueMessage(Intent intent) {
        return intent.putExtra("t", "g").putExtra("tt", "v").putExtra("grp", "g1")
                .putExtra("m", "A cafe you might like is nearby").putExtra("venueId", "v1");
    }

    /** A push arrives while none of the app's screens is showing. */
    @Before
    public void appInBackground() {
        // Only one process is reported, with this test's own pid; IMPORTANCE_CACHED ranks below
        // foreground and visible, so the process does not read as being in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void messageBroadcastStartsGcmServiceWithThePayload() {
        Application app = RuntimeEnvironment.getApplication();
        // The action of the platform messaging broadcast; setPackage keeps delivery within the
        // app's own receivers.
        app.sendBroadcast(venueMessage(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())));
        // The broadcast reaches the receiver only when the main looper runs, so it must be idled
        // before reading started services.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(GcmService.class.getName(), started.getComponent().getClassName());
        assertEquals("v1", started.getStringExtra("venueId"));
    }

    @Test
    public void signedInUserIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The holder is initialised with the application first, then given an access token and a
        // user with an id; that signed-in state is what this test needs.
        CurrentUserHolder.init(app);
        CurrentUserHolder.getInstance().setAccessToken("token-1");
        User user = new User();
        user.setId("u1");
        CurrentUserHolder.getInstance().setUser(user);

        Intent work = venueMessage(new Intent(app, GcmService.class));
        // create followed by startCommand, with flags 0 and start id 1, takes the service through
        // the same calls as a system start.
        Robolectric.buildService(GcmService.class, work).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after startCommand returns, so this polls every 20 ms for
        // at most 600 rounds, about 12 seconds, and stops once anything is posted.
        for (int i = 0; i < 600 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one: a duplicate notification for the same message fails here as well as none.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
