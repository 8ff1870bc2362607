/*
 * Drives the messaging service with a push message and with a token refresh under Robolectric. The
 * before step reports the test process as cached in the shadow activity manager, so the push is
 * handled as one that arrives in the background. The first test signs a user in through
 * CurrentUserHolder, passes a built RemoteMessage to onMessageReceived, and polls the shadow
 * notification manager for the result. The second test runs under the App application class and
 * checks that the token given to onNewToken can be read back through GlobalPrefs.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;

import com.google.firebase.messaging.RemoteMessage;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A push message that reaches the messaging service of a signed-in user becomes a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FcmServiceTest {

    /** The push arrives while none of the app's screens is showing. */
    @Before
    public void appInBackground() {
        // The shadow activity manager will list only this one process, carrying the test's own
        // pid, so any check of the app's importance finds IMPORTANCE_CACHED rather than a visible
        // importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void messageOfASignedInUserIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CurrentUserHolder.init(app);
        // The access token and the user are both set before the push arrives, which makes up the
        // signed-in case the test is named for.
        CurrentUserHolder.getInstance().setAccessToken("token-1");
        User user = new User();
        user.setId("u1");
        CurrentUserHolder.getInstance().setUser(user);
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("t", "g").addData("tt", "v").addData("grp", "g1")
                .addData("m", "A cafe you might like is nearby").addData("venueId", "v1")
                .build();

        // create() runs the service's onCreate first; onMessageReceived is then called directly on
        // the test thread, without going through the messaging library's dispatch.
        FcmService service = Robolectric.buildService(FcmService.class).create().get();
        service.onMessageReceived(message);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted from another thread, so the loop waits in 20 ms steps for
        // up to 600 tries (about 12 seconds) and stops as soon as any notification appears.
        for (int i = 0; i < 600 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one notification must result, so a second post for the same push would fail this
        // check.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /** A token refreshed while signed out is kept, so the next sign-in registers it. */
    @Test
    @Config(application = App.class)
    public void aRefreshedTokenIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        FcmService service = Robolectric.buildService(FcmService.class).create().get();
        // No user is set up in this test before the call, which matches the signed-out case named
        // in the doc comment.
        service.onNewToken("fcm-token-2");

        // The value is read back through GlobalPrefs with the same application, so the service
        // must have stored it there and not only held it in memory.
        assertEquals("fcm-token-2", GlobalPrefs.getGcmToken(app));
    }
}
