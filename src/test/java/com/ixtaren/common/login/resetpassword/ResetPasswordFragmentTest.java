/*
 * Drives the reset-password screen inside FragmentShellActivity against a demo API server started
 * signed in. It opens the screen for an expired link, types matching passwords into both fields,
 * and submits through the options menu. It then expects the generic error text to appear among the
 * window's views.
 */
package com.ixtaren.common.login.resetpassword;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.ViewTexts;
import com.teltania.foursquared.fragments.FoursquareResetPasswordFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aResetWithAnExpiredLinkTellsTheUser() throws Exception {
        // The intent's two string arguments select the reset link; "expired" is the one the demo
        // server is expected to refuse.
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                FoursquareResetPasswordFragment.createIntent(RuntimeEnvironment.getApplication(), "expired", "1001"))
                .setup().get();
        // Idling the main looper lets the fragment's view attach before the password fields are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.etPassword)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.etPasswordConfirm)).setText("newpass1");

        // Submits by clicking the menu item with id 248.
        shadowOf(activity).clickMenuItem(248);

        String message = activity.getString(R.string.fw_error_generic);
        // The reply arrives asynchronously, so the loop polls up to 100 times at 50 ms (about 5
        // s), idling the main looper each turn. It stops once the message shows among the decor
        // view's texts.
        for (int i = 0; i < 100 && !ViewTexts.texts(activity.getWindow().getDecorView()).contains(message); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ViewTexts.texts(activity.getWindow().getDecorView()).contains(message));
    }
}
