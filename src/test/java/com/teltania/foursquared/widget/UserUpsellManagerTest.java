/*
 * Sets Ann Lee as the current user, clears the session's history-changed flag, and has a
 * dialog-located UserUpsellManager report a new-account result through its listener. Once the main
 * looper runs, the UpsellSignupResultDialog found by its tag must welcome the user by first name
 * and last initial. Clicking continue must remove the dialog and set the history-changed flag.
 */
package com.teltania.foursquared.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.signup.UpsellSignupResultDialog;
import com.teltania.foursquared.prefs.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A sign-in from the sign-up offer ends in the result dialog, which welcomes the user by name; its
 * continue button closes it and the screens are marked to reload as the new user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserUpsellManagerTest {

    @Test
    public void signupResultWelcomesTheUserAndContinueRefreshesTheScreens() {
        User user = new User();
        user.setFirstname("Ann");
        user.setLastname("Lee");
        CurrentUserHolder.get().setUser(user);
        // Cleared first, so the final assertTrue proves that continue set the flag rather than
        // some earlier state.
        SessionState.get().setHistoryChanged(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        UserUpsellManager manager = new UserUpsellManager(activity, UserUpsellManager.UpsellLocation.DIALOG);
        // no listener set: a new account's result shows the dialog
        manager.getListener().onUpsellResult(true);
        // The dialog goes through the fragment manager, so the looper is idled before the dialog
        // is looked up by its tag.
        ShadowLooper.idleMainLooper();

        UpsellSignupResultDialog dialog = (UpsellSignupResultDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(UpsellSignupResultDialog.TAG);
        TextView title = dialog.getDialog().findViewById(R.id.tvTitle);
        TextView description = dialog.getDialog().findViewById(R.id.tvDescription);
        // The title joins the first name with the last name's initial and a period.
        assertEquals("Welcome, Ann L.!", title.getText().toString());
        assertEquals("Your account is ready. Your saves, tips and ratings are kept with your account.",
                description.getText().toString());

        dialog.getDialog().findViewById(R.id.tvContinue).performClick();
        // Idling again lets the dismissal take effect before the fragment manager is checked.
        ShadowLooper.idleMainLooper();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UpsellSignupResultDialog.TAG));
        assertTrue(SessionState.get().isHistoryChanged());
    }
}
