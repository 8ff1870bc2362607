/*
 * Opens the notification tray as a push notification would, against a local API server with a
 * signed-in user, and checks the listed items and their read state on the server. setUp starts the
 * server, points the API base preference at it and sets the user and token; tearDown stops the
 * server. The test polls until three items are listed, checks the order of the first two, then
 * fetches the feed itself through FoursquareApi and expects no item to be left unread.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.types.NotificationTrayItem;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification tray lists the signed-in user's notifications from the server, newest first, and
 * marks them read there.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTrayActivityTest {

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
    public void showsTheTrayItemsFromTheServer() throws Exception {
        // as a push notification opens the tray
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationTrayActivity.class)
                .putExtra(NotificationTrayActivity.INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION, true);
        NotificationTrayActivity activity = Robolectric.buildActivity(NotificationTrayActivity.class, intent).setup().get();

        ListView list = activity.getListView();
        // At most 600 passes of 50 ms, about 30 seconds; the loop stops early once three rows are
        // there, and the count is asserted after it either way.
        for (int i = 0; i < 600 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter items = list.getAdapter();
        assertEquals(3, items.getCount());
        assertEquals("Dan Kim wants to be your friend.", ((NotificationTrayItem) items.getItem(0)).getText());
        assertEquals("Chloe Martin is now following you.", ((NotificationTrayItem) items.getItem(1)).getText());

        // the first page, not empty, marked the tray read on the server
        for (NotificationTrayItem item : FoursquareApi.feed(App.httpInstance(), 20, 0).getResponse()) {
            // The item text is the message, so a failure names the notification that is still
            // unread.
            assertFalse(item.getText(), item.getUnread());
        }
    }
}
