package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy settings, as the settings screen opens them: each switch says what it is for, and
 * turning one on stores that setting on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencePrivacyActivityTest {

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
    public void switchOfSharesFromFollowersIsStoredOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencePrivacyActivity.class);
        PreferencePrivacyActivity activity = Robolectric.buildActivity(PreferencePrivacyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Switch shares = (Switch) activity.findViewById(R.id.allowSharesFromFollowersSwitch);
        assertEquals("Let my followers share places with me", shares.getText().toString());
        shares.performClick();
        for (int i = 0; i < 600 && !CurrentUserHolder.getInstance().getSettings().getAllowSharesFromFollowers(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the server's answer, which the screen stores as the user's settings
        assertTrue(CurrentUserHolder.getInstance().getSettings().getAllowSharesFromFollowers());
        assertTrue(shares.isChecked());
    }
}
