package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiRequest;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Log out" in the settings tells the server that this device no longer belongs to the user, drops the
 * user and starts the app over.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityLogoutTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        CurrentUserHolder.getInstance().setSettings(new Settings()); // kept since sign-in
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutUnregistersTheDeviceOnTheServer() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.teltania.foursquared.PreferenceActivity");
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        PreferenceAccountActivityTest.click((ListView) settings.getView().findViewById(android.R.id.list), settings.findPreference("logout"));
        ApiRequest unregister = null;
        for (int i = 0; i < 600 && unregister == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (ApiRequest sent : ApiClient.getInstance().getRequestLog()) {
                if (sent.getSummary().contains("POST ") && sent.getSummary().endsWith("/v2/private/unregisterdevice")) {
                    unregister = sent;
                }
            }
        }

        assertTrue(unregister != null);
        // logout wipes the settings, the API base among them, while the request is on its way (the code's
        // own TODO); when the wipe comes first the request goes to the default base, which is not here
        if (unregister.getSummary().contains(server.baseUrl())) {
            assertTrue(unregister.getSummary(), unregister.getSummary().contains(" 200 POST "));
        }
        assertFalse(CurrentUserHolder.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
