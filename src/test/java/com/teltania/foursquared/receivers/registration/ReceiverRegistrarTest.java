/*
 * Drives ReceiverRegistrar.handleNotification with push bundles and inspects what the shadow
 * NotificationManager records. venuePush builds the base payload. The tests vary it with a
 * renotify flag or a tip id and check which action buttons appear and in what order. They also
 * check the broadcast each button's PendingIntent carries. Before each test, the app's process is
 * reported as cached so the push counts as arriving in the background.
 */
package com.teltania.foursquared.receivers.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.ixtaren.notification.BaseNotificationHandler;
import com.teltania.foursquared.receivers.FoursquareActionReceiver;
import com.teltania.foursquared.services.CheckInIntentService;
import com.teltania.foursquared.services.SaveVenuesIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiverRegistrarTest {

    /**
     * Carries a venue id and an rfid value, both of which the check-in action must copy into its
     * extras.
     */
    private static Bundle venuePush() {
        Bundle push = new Bundle();
        push.putString("t", "g");
        push.putString("tt", "v");
        push.putString("grp", "g1");
        push.putString("m", "A cafe you might like is nearby");
        push.putString("venueId", "v1");
        push.putString("rfid", "r1");
        return push;
    }

    /** A push arrives while none of the app's screens is showing. */
    @Before
    public void appInBackground() {
        // Reports a single cached process with this test's pid, so none of the app's screens
        // counts as showing.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    /**
     * Reads the recorded list afresh on each call; the tests read it right after
     * handleNotification with no waiting, so posting must happen during that call.
     */
    private static List<Notification> posted() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void venuePushIsPostedWithCheckInAndSaveActions() {
        Application app = RuntimeEnvironment.getApplication();
        ReceiverRegistrar.getInstance().handleNotification(app, venuePush());

        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        // A plain venue push gets two actions in a fixed order: check-in at index 0 and save at
        // index 1.
        assertEquals(2, n.actions.length);

        // getSavedIntent gives the intent wrapped by the PendingIntent; isBroadcast shows it was
        // made as a broadcast, so a tap goes through FoursquareActionReceiver, not straight to a
        // service.
        Intent checkIn = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertTrue(shadowOf(n.actions[0].actionIntent).isBroadcast());
        assertEquals(FoursquareActionReceiver.ACTION_CHECKIN, checkIn.getAction());
        assertEquals(FoursquareActionReceiver.class.getName(), checkIn.getComponent().getClassName());
        // The venue id and the rfid value arrive under the check-in service's own extra keys.
        assertEquals("v1", checkIn.getStringExtra(CheckInIntentService.EXTRA_VENUE_ID));
        assertEquals("r1", checkIn.getStringExtra(CheckInIntentService.EXTRA_REFERRAL_ID));

        Intent save = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertEquals(FoursquareActionReceiver.ACTION_SAVE_VENUE, save.getAction());
        // The save action carries a list of venue ids, here holding the one venue at index 0.
        assertEquals("v1", save.getStringArrayListExtra(SaveVenuesIntentService.EXTRA_VENUE_IDS).get(0));
        // Tapping the notification body also needs an intent, separate from the two action
        // buttons.
        assertNotNull(n.contentIntent);
    }

    @Test
    public void renotifiedPushLeavesTheUsedActionsOut() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle again = venuePush();
        // With the renotify flag set, the same payload is posted without any actions, so the array
        // is null rather than empty.
        again.putBoolean(BaseNotificationHandler.FLAG_RENOTIFY_SECOND, true);
        ReceiverRegistrar.getInstance().handleNotification(app, again);

        assertEquals(1, posted().size());
        assertNull(posted().get(0).actions);
    }

    @Test
    public void tipPushOffersLike() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = venuePush();
        // Adding a tip id swaps the two venue actions for a single like action that carries the
        // tip id.
        push.putString("tipId", "t9");
        ReceiverRegistrar.getInstance().handleNotification(app, push);

        Notification n = posted().get(0);
        assertEquals(1, n.actions.length);
        Intent like = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(FoursquareActionReceiver.ACTION_LIKE, like.getAction());
        // The extra key is the literal string shown here, matched character for character.
        assertEquals("t9", like.getStringExtra("LikeService.EXTRA_ITEM_ID"));
    }
}
