/*
 * Each test starts a demo API server and points the location_api preference at it. The first test
 * fills in the form, picks a birthday in the date dialog, taps join and accepts the confirmation
 * dialog. It then polls until the activity finishes and checks that the holder has a signed-in
 * user with a new id. The second test picks a birthday five years back, sees the form close and
 * send the user to the splash screen, then builds the form again with create only and expects it
 * to close at once.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The e-mail sign-up form: with name, address, password and a birthday picked, joining creates the
 * account on the server and signs the new user in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupFormActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emailSignupCreatesTheAccountAndSignsIn() throws Exception {
        // as the splash screen's e-mail button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupFormActivity.class);
        SignupFormActivity activity = Robolectric.buildActivity(SignupFormActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.firstNameEditText)).setText("Robin");
        ((EditText) activity.findViewById(R.id.lastNameEditText)).setText("Park");
        ((EditText) activity.findViewById(R.id.emailEditText)).setText("robin@example.com");
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText("secret99");

        activity.findViewById(R.id.birthdateEditText).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 here is the fifth month of the year.
        birthday.updateDate(1990, 4, 12);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without this drain, the date would not reach the birthday field before join is tapped.
        shadowOf(Looper.getMainLooper()).idle(); // dialog buttons answer through the main looper

        activity.findViewById(R.id.joinButton).performClick();
        // the address is asked to be confirmed once
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The sign-up answer arrives asynchronously, so this polls up to 600 times at 25 ms, about
        // 15 seconds, draining the looper so the result can finish the activity.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertTrue(CurrentUserHolder.getInstance().isLoggedIn());
        // a new account: the demo users hold ids 1001 to 1005
        assertEquals("Robin", CurrentUserHolder.getInstance().getUser().getFirstname());
        // The id is parsed as a number, so any value of 1006 or more shows the server made a fresh
        // account.
        assertTrue(Integer.parseInt(CurrentUserHolder.getInstance().getUser().getId()) > 1005);
    }

    @Test
    public void tooYoungBirthdayKeepsTheFormClosedForADay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupFormActivity.class);
        SignupFormActivity activity = Robolectric.buildActivity(SignupFormActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.firstNameEditText)).setText("Kim");
        ((EditText) activity.findViewById(R.id.emailEditText)).setText("kim@example.com");
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText("secret99");
        activity.findViewById(R.id.birthdateEditText).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Five years before the current year, on the first day of that year, so the chosen age is
        // at most five whatever today's date is.
        birthday.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 5, 0, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.joinButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // There is no polling here: the refusal is expected as soon as the dialog's answer has run
        // on the looper.
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // opened again the same day, the form sends the user back from onCreate (which Android
        // then follows with onDestroy alone)
        SignupFormActivity again = Robolectric.buildActivity(SignupFormActivity.class, intent).create().get();
        assertTrue(again.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
