package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;

/**
 * The older start screen: the e-mail button opens the sign-up form, and once the form comes back
 * with a signed-in user the screen goes on to finding friends in the sign-up flow and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void emailSignupGoesOnToAddFriends() {
        // as the sign-up form sends the user back to it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        activity.findViewById(R.id.emailButton).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignupFormActivity.class.getName(), form.getComponent().getClassName());

        // the form closes without an account: the screen stays
        shadowOf(activity).receiveResult(form, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.emailButton).performClick();
        form = shadowOf(activity).getNextStartedActivity();
        User me = new User();
        me.setId("1006");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("new-token");
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddFriendsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("com.teltania.foursquared.AddFriendsActivity.INTENT_EXTRA_IS_SIGNUP_FLOW", false));
        assertFalse(next.hasExtra("com.teltania.foursquared.AddFriendsActivity.INTENT_EXTRA_IS_FACEBOOK_FLOW"));
    }
}
