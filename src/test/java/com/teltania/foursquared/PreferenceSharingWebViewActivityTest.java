package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.AppConfig;
import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquared.preferences.Preferences;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sharing settings page: it shows the web page of linked networks, and the page's "disconnect
 * Twitter" link unlinks the account on the server and refreshes the stored user, whose Twitter
 * handle is then gone.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceSharingWebViewActivityTest {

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
    public void disconnectingTwitterUnlinksItAndRefreshesTheStoredUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // linked before: the handle is on the server and in the stored user
        Preferences.storeUser(prefs.edit(), FoursquareApi.updateUserTwitterHandle(App.httpInstance(), "robinpark").getResponse());
        assertEquals("robinpark", prefs.getString(Preferences.PREFERENCE_USER_TWITTER_ALIAS, null));

        // as the check-in screen's sharing button starts it
        Intent intent = new Intent(app, PreferenceSharingWebViewActivity.class);
        PreferenceSharingWebViewActivity activity =
                Robolectric.buildActivity(PreferenceSharingWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        String page = AppConfig.getInstance().getWebUrl() + "/device/sharing.html";
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // the page's disconnect link
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://_internal/settings/sharing/twitterdisconnect");

        for (int i = 0; i < 600 && !"".equals(prefs.getString(Preferences.PREFERENCE_USER_TWITTER_ALIAS, null)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", prefs.getString(Preferences.PREFERENCE_USER_TWITTER_ALIAS, null));
        assertEquals("1001", prefs.getString(Preferences.PREFERENCE_USER_ID, null));
        // the page is shown again, enabled
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.isEnabled());
    }
}
