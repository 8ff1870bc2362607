/*
 * Runs the same e-mail login as the login test, then starts MainActivity from the intent that
 * login produced and checks that the main screen keeps the user signed in. setUp points both the
 * API base and the OAuth token URL at a fresh local server and sets a device location; tearDown
 * stops the server. After the bounded login wait, the main activity is built from the recorded
 * intent, and one idle of the main looper runs what its start posted before the session and
 * started screens are checked.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
 * The first e-mail login on this device opens the main screen, and the user stays signed in there
 * (the main screen's first start ends only the logging session).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFirstLoginTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_api", server.baseUrl())
                .putString("location_oauth", server.baseUrl().replaceFirst("/v2$", "") + "/oauth2/access_token")
                .commit();
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLoginStaysLoggedInOnTheMainScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_SKIP_INTRO, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.emailEditText)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("demo1234");
        login.findViewById(R.id.emailLoginLink).performClick();
        // Same bounded wait as in the login test: at most 600 passes of 25 ms.
        for (int i = 0; i < 600 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked before the main screen is built, so a failed login shows up here and not as a
        // main-screen fault.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the login's own intent so any extras it set reach the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CurrentUserHolder.getInstance().isLoggedIn());
        assertFalse(main.isFinishing());
        // The main screen may start nothing or some other screen; only a start of LoginActivity
        // would mean it dropped the session.
        Intent started = shadowOf(main).getNextStartedActivity();
        // The started intent is the message, so a failure names the screen that was opened.
        assertTrue(String.valueOf(started), started == null
                || !LoginActivity.class.getName().equals(started.getComponent().getClassName()));
    }
}
