/*
 * Connects the watch's NotificationUpdateService as a data layer listener and a phone service as
 * the peer node. A worker thread then puts a data item under /notification/x/7 from a phone-side
 * client. The test idles the main looper until the NotificationManager shadow holds a
 * notification. It then reads the intent saved in that notification's content intent, starts
 * VenueActivity with it, and checks the venue id and that the screen stays open. tearDown undoes
 * both Wearable registrations.
 */
package com.teltania.foursquared.wearable;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A venue notification from the phone shows on the watch; tapping it opens the watch's venue screen for
 * that venue.
 */
@RunWith(RobolectricTestRunner.class)
public class WearNotificationTapTest {

    private NotificationUpdateService watchService;

    @After
    public void tearDown() {
        // Both registrations live in the static Wearable state, so they are removed here to leave
        // it empty for other tests.
        Wearable.removeListenerService(watchService);
        Wearable.disconnectNode(WearTestSupport.PHONE_NODE);
    }

    @Test
    public void tapOpensTheNotifiedVenue() throws Exception {
        watchService = Robolectric.buildService(NotificationUpdateService.class).create().get();
        // Without this registration the data item would reach no watch listener.
        Wearable.addListenerService(watchService);
        BaseWearableService phone = WearTestSupport.createPhoneService();
        Wearable.connectNode(WearTestSupport.PHONE_NODE, "Phone", phone);

        final GoogleApiClient phoneClient = new GoogleApiClient.Builder(phone).addApi(Wearable.API).build();
        // Tag x, id 7, following the /notification/{tag}/{id} path form; the map holds the same
        // keys as the update-service test, with venue ven02.
        final PutDataMapRequest request = PutDataMapRequest.create("/notification/x/7");
        request.getDataMap().putString("t", "g");
        request.getDataMap().putString("tt", "v");
        request.getDataMap().putString("grp", "x");
        request.getDataMap().putString("m", "Hudson Slice is nearby");
        request.getDataMap().putString("venueId", "ven02");
        // blockingConnect must not run on the main thread, and the test thread here is
        // Robolectric's main thread, so the connect and put run on their own thread.
        Thread putter = new Thread(() -> {
            phoneClient.blockingConnect(30, TimeUnit.SECONDS);
            Wearable.DataApi.putDataItem(phoneClient, request.asPutDataRequest());
        });
        putter.start();

        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls the shadow's list of posted notifications while idling the main looper, for up to
        // 20 seconds.
        boolean shown = WearTestSupport.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 20000);
        // Bounded join; the assertion below reports a missing notification either way.
        putter.join(5000);
        assertTrue("a notification is shown", shown);

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The shadow of the content PendingIntent gives back the intent a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        VenueActivity screen = WearTestSupport.startActivity(VenueActivity.class, tap);
        assertEquals("ven02", tap.getStringExtra(VenueActivity.EXTRA_VENUE_ID));
        // The screen must still be open after start, so it took the venue id rather than closing.
        assertTrue(!screen.isFinishing());
    }
}
