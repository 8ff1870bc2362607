/*
 * Signs in by e-mail on the login screen against a local API server and checks the stored session
 * and the next screen. Before each test the server is started and both the API base and the OAuth
 * token URL preferences are pointed at it; after each test it is stopped. The test fills the two
 * fields, clicks the login link, then alternates sleeps with idling the main looper until the
 * activity finishes, and only then reads the user holder and the recorded started intent.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.ixtaren.common.user.CurrentUserHolder;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The e-mail login of the login screen goes to the API server, stores the session it gets and
 * continues to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = ApiServer.start(0);
        String api = server.baseUrl();
        // The OAuth URL drops a trailing "/v2" from the base: a base ending in ":8080/v2" gives
        // ":8080/oauth2/access_token", while a base without that suffix is used whole.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", api)
                .putString("location_oauth", api.replaceFirst("/v2$", "") + "/oauth2/access_token")
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void emailLoginReachesServerAndOpensMainScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_SKIP_INTRO, true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.emailEditText)).setText("demo@example.com");
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText("demo1234");
        activity.findViewById(R.id.emailLoginLink).performClick();

        // the token exchange and the user/settings call run on the client's threads
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            // At most 600 passes of 25 ms, about 15 seconds; sleeping gives the client's threads
            // time to work and idling runs the callbacks they post to the main looper.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Checked again because the loop also ends at its limit without failing.
        assertTrue(activity.isFinishing());
        assertTrue(CurrentUserHolder.getInstance().isLoggedIn());
        assertNotNull(CurrentUserHolder.getInstance().getUser());
        // Robolectric records the intent passed to startActivity instead of launching it, so the
        // next screen is read from that record.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
