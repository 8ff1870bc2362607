/*
 * Sends LikeService the intent that a tip push's like action carries, and checks that the push is
 * posted again. The test process is first reported as cached, so the push counts as arriving in
 * the background. The intent holds the push data keys, the liked item id and FLAG_RENOTIFY_FIRST.
 * After onHandleIntent runs directly, the shadow notification manager must hold exactly one
 * notification, and its actions must be null.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ixtaren.notification.BaseNotificationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The like action of a tip push comes back to LikeService, which posts the push again without it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LikeServiceTest {

    @Test
    public void likedTipPushIsPostedAgainWithoutItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        // The only listed process is this one, marked cached, so the service treats the app as not
        // in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        // The push's own data travels as extras next to the liked item id, so the service can
        // rebuild the notification from this intent alone.
        Intent like = new Intent(app, LikeService.class)
                .putExtra("t", "g").putExtra("tt", "v").putExtra("grp", "g1")
                .putExtra("m", "A tip about a cafe nearby").putExtra("venueId", "v1").putExtra("tipId", "t1")
                .putExtra("LikeService.EXTRA_ITEM_ID", "t1")
                .putExtra(BaseNotificationHandler.FLAG_RENOTIFY_FIRST, true);
        LikeService service = Robolectric.buildService(LikeService.class).create().get();
        // Called directly and synchronously, so the notifications can be read right afterwards
        // without idling any looper.
        service.onHandleIntent(like);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // Null actions means the reposted notification has no action buttons at all, not just one
        // with the like button removed.
        assertNull(posted.get(0).actions);
    }
}
