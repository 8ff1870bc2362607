/*
 * Opens the onboarding sign-up fragment inside FragmentShellActivity, built the way the login
 * screen builds it, and reads each field's hint and the submit button's label. A second test
 * starts a signed-in demo server, types an unused address into the e-mail field and moves focus
 * away. It then polls until the field reports itself valid.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.widget.ValidateEditText;
import com.teltania.foursquared.fragments.onboarding.SignupFormOnboardingFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The form that the login screen's sign-up link opens names each field and its submit button.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupFormOnboardingTest {

    @Test
    public void formNamesItsFieldsAndSubmit() {
        Activity activity = open();

        assertEquals("First name", hint(activity, R.id.first_name));
        assertEquals("E-mail", hint(activity, com.ixtaren.common.R.id.email));
        assertEquals("Password", hint(activity, com.ixtaren.common.R.id.password));
        assertEquals("Birthday", hint(activity, R.id.birthday));
        assertEquals("Sign up", ((TextView) activity.findViewById(R.id.signin)).getText().toString());
    }

    @Test
    public void anEmailNoAccountUsesPassesTheLookup() throws Exception {
        ApiServer server = DemoServer.startSignedIn();
        try {
            Activity activity = open();
            ValidateEditText email = activity.findViewById(com.ixtaren.common.R.id.email);
            // Focus goes to the e-mail field first, so moving it away afterwards counts as leaving
            // that field.
            email.requestFocus();
            email.setText("new.person@example.com");
            // leaving the field looks the address up on the server
            activity.findViewById(R.id.first_name).requestFocus();
            // Polls up to 600 times at 50 ms, about 30 seconds, draining the main looper so the
            // lookup's answer can reach the field.
            for (int i = 0; i < 600 && !email.isValid(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(email.isValid());
        } finally {
            server.stop();
        }
    }

    /**
     * Each call builds and fully sets up a new activity. The fragment class and theme are passed
     * exactly as the launcher passes them.
     */
    private static Activity open() {
        // as LoginActivity.launchSignupForm builds it
        return Robolectric.buildActivity(FragmentShellActivity.class, FragmentShellActivity.createIntent(
                RuntimeEnvironment.getApplication(), SignupFormOnboardingFragment.class,
                R.style.BaseTheme_WithToolbar_WithToolbarLine_WithoutStatusBar_White)).setup().get();
    }

    /**
     * String.valueOf turns a missing hint into the text "null" instead of throwing, so the
     * assertion fails with a readable message.
     */
    private static String hint(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getHint());
    }
}
