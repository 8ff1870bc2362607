/*
 * Starts the third-party login activity and checks it launched the login screen for a result with
 * the third-party flag set. It then signs a user in and feeds a successful result back, expecting
 * the activity to finish with RESULT_OK.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The third-party login runs the login screen and reports whether a user came out of it signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class HtcLoginActivityTest {

    @Test
    public void runsLoginAndReportsSignedInUser() {
        HtcLoginActivity activity = Robolectric.buildActivity(HtcLoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra(LoginActivity.EXTRA_THIRD_PARTY_AUTH, false));

        // The user and token are set before the result is delivered, so the check for a signed-in
        // user made on that result finds one.
        CurrentUserHolder.getInstance().setUser(new User());
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
