/*
 * Follows a tip push end to end against a local ApiServer. setUp points the location_api
 * preference at that server, signs a user in with the demo token, and reports the process as
 * cached. postTipPush hands a push bundle to ReceiverRegistrar and returns the single notification
 * that gets posted. The first test fires that notification's first action, follows the started
 * service into LikeService, and reads the tip's likes back from the server. The second test
 * resolves the delete intent to FoursquareWearableService, puts a data item at the matching path,
 * and waits for a wearable listener to see that item deleted.
 */
package com.teltania.foursquared.services;

import static com.teltania.foursquared.DemoServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A tip push, as the push service hands it to ReceiverRegistrar: its "Like" action travels the broadcast
 * receiver and LikeService to the server, and swiping it away reaches the watch service, which removes
 * the notification's data item.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsToServerTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Port 0 lets the system choose a free port; baseUrl reports the port that was chosen.
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the server address is stored before the next line hands
        // the context to ApiClient.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        User me = new User();
        me.setId("1002");
        CurrentUserHolder.getInstance().setUser(me);
        // A user id together with the demo token makes the requests below authenticated as that
        // user on the server.
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        // the push arrives while none of the app's screens shows
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Notification postTipPush() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("t", "g");
        push.putString("tt", "v");
        push.putString("grp", "g1");
        push.putString("m", "Sam's tip at Morning Grind Coffee");
        push.putString("venueId", "ven01");
        push.putString("tipId", "tip01");
        // ReceiverRegistrar receives the bundle in the same form the push service would deliver
        // it, so the whole notification-building path runs.
        ReceiverRegistrar.getInstance().handleNotification(app, push);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification must exist; both tests rely on this being that push's
        // notification.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void likeActionReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Notification tip = postTipPush();

        // The tip notification's first action is taken as its Like action, and send() fires its
        // PendingIntent.
        tip.actions[0].actionIntent.send();
        // Idling the main looper delivers the broadcast; only after its receiver runs is a started
        // service recorded.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LikeService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs LikeService synchronously, so the like has reached the server by the
        // time the call returns.
        Robolectric.buildIntentService(LikeService.class, started).create().handleIntent();

        String likes = read(server.baseUrl() + "/tips/tip01/likes?oauth_token=demo-token");
        // The response body is passed as the assertion message, so a failure shows what the server
        // returned.
        assertTrue(likes, likes.contains("\"like\":true"));
    }

    @Test
    public void dismissReachesTheWatchService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Notification tip = postTipPush();
        // getSavedIntent recovers the Intent wrapped by the delete PendingIntent, so it can be
        // resolved and replayed by hand.
        Intent dismiss = shadowOf(tip.deleteIntent).getSavedIntent();
        // resolveService asks the package manager which declared service answers this intent; a
        // null result means none does.
        ResolveInfo target = app.getPackageManager().resolveService(dismiss, 0);
        assertNotNull("no service answers " + dismiss.getAction(), target);
        assertEquals(FoursquareWearableService.class.getName(), target.serviceInfo.name);

        // the notification's data item, as the watch shows it
        final List<String> deleted = new CopyOnWriteArrayList<>();
        // The listener records the path of each deleted data item. A CopyOnWriteArrayList is used
        // because events arrive on another thread while the test thread reads the list.
        WearableListenerService watch = new WearableListenerService() {
            @Override
            public void onDataChanged(DataEventBuffer events) {
                for (DataEvent event : events) {
                    if (event.getType() == DataEvent.TYPE_DELETED) {
                        deleted.add(event.getDataItem().getUri().getPath());
                    }
                }
            }
        };
        Wearable.addListenerService(watch);
        // The path is built from the notif_tag and notif_id extras, with -1 if there is no id; for
        // example, tag "x" and id 5 give "/notification/x/5".
        String path = "/notification/" + dismiss.getStringExtra("notif_tag") + "/" + dismiss.getIntExtra("notif_id", -1);
        GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        // blockingConnect cannot be called on the main thread, so connecting and putting the item
        // run on a thread of their own.
        Thread putter = new Thread(() -> {
            client.blockingConnect(30, TimeUnit.SECONDS);
            Wearable.DataApi.putDataItem(client, PutDataMapRequest.create(path).asPutDataRequest());
        });
        putter.start();
        // Waits up to 60 seconds for the connect and the put, so the item exists before the
        // service is asked to remove it.
        putter.join(60000);

        try {
            // The component is set explicitly to the resolved service, and startCommand then
            // delivers the dismiss intent to it.
            Robolectric.buildService(FoursquareWearableService.class, dismiss.setComponent(
                    new android.content.ComponentName(app, target.serviceInfo.name))).create().startCommand(0, 1);
            // Waits in 50 ms steps for up to 600 tries (about 30 seconds), idling the main looper
            // each time so that posted work can run.
            for (int i = 0; i < 600 && deleted.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Exactly the one path must have been deleted, and nothing else.
            assertEquals(java.util.Collections.singletonList(path), deleted);
        } finally {
            // The finally block removes the listener even when the assertion fails, so it cannot
            // receive events in later tests.
            Wearable.removeListenerService(watch);
        }
    }
}
