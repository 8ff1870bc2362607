package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.fragments.onboarding.SignupFormOnboardingFragment;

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
        // as LoginActivity.launchSignupForm builds it
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class, FragmentShellActivity.createIntent(
                RuntimeEnvironment.getApplication(), SignupFormOnboardingFragment.class,
                R.style.BaseTheme_WithToolbar_WithToolbarLine_WithoutStatusBar_White)).setup().get();

        assertEquals("First name", hint(activity, R.id.first_name));
        assertEquals("E-mail", hint(activity, com.ixtaren.common.R.id.email));
        assertEquals("Password", hint(activity, com.ixtaren.common.R.id.password));
        assertEquals("Birthday", hint(activity, R.id.birthday));
        assertEquals("Sign up", ((TextView) activity.findViewById(R.id.signin)).getText().toString());
    }

    private static String hint(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getHint());
    }
}
