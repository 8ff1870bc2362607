/*
 * Registers the watch's NotificationUpdateService as a data layer listener and connects a phone
 * service as peer node. It puts a notification data item under /notification/x/5 from a phone-side
 * GoogleApiClient on a worker thread, then idles the main looper until the NotificationManager
 * shadow holds a notification. The check compares that notification's EXTRA_TEXT with the item's
 * "m" value. tearDown removes the listener and disconnects the node, because both live in the
 * static Wearable state.
 */
package com.teltania.foursquared.wearable;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.ixtaren.wear.support.BaseWearableService;
import com.teltania.foursquared.wearable.service.NotificationUpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A notification that the phone puts in the data layer under /notification/{tag}/{id} reaches the
 * watch's NotificationUpdateService, which shows it as a local notification.
 */
@RunWith(RobolectricTestRunner.class)
public class WearNotificationUpdateServiceTest {

    private NotificationUpdateService watchService;

    @After
    public void tearDown() {
        Wearable.removeListenerService(watchService);
        Wearable.disconnectNode(WearTestSupport.PHONE_NODE);
    }

    @Test
    public void aNotificationFromThePhoneShowsOnTheWatch() throws Exception {
        // The service is built first so it can be registered as a listener before the phone puts
        // any item.
        watchService = Robolectric.buildService(NotificationUpdateService.class).create().get();
        Wearable.addListenerService(watchService);
        BaseWearableService phone = WearTestSupport.createPhoneService();
        // Connecting the node lets the phone-side client reach the watch's listener.
        Wearable.connectNode(WearTestSupport.PHONE_NODE, "Phone", phone);

        // the phone's push handler mirrors a general venue notification to the watch
        final GoogleApiClient phoneClient = new GoogleApiClient.Builder(phone).addApi(Wearable.API).build();
        // Tag x and id 5 in the /notification/{tag}/{id} form.
        final PutDataMapRequest request = PutDataMapRequest.create("/notification/x/5");
        request.getDataMap().putString("t", "g");
        request.getDataMap().putString("tt", "v");
        request.getDataMap().putString("grp", "x");
        // This "m" value is the text the assertion below expects in the notification.
        request.getDataMap().putString("m", "Morning Grind Coffee is nearby");
        request.getDataMap().putString("venueId", "ven01");
        // blockingConnect must not be called on the main thread, which is the test thread under
        // Robolectric, so the put runs on a separate thread.
        Thread putter = new Thread(() -> {
            phoneClient.blockingConnect(30, TimeUnit.SECONDS);
            Wearable.DataApi.putDataItem(phoneClient, request.asPutDataRequest());
        });
        putter.start();

        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Idles the main looper between checks, so the delivery and the posting of the
        // notification can run.
        boolean shown = WearTestSupport.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 20000);
        // Bounded join; a worker still blocked after 5 seconds is left behind.
        putter.join(5000);

        assertTrue("a notification is shown", shown);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // String.valueOf turns a missing text into "null", so the failure shows it instead of
        // throwing.
        assertEquals("Morning Grind Coffee is nearby",
                String.valueOf(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
