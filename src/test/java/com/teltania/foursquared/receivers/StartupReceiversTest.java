package com.teltania.foursquared.receivers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.PilgrimSettings;
import com.teltania.foursquared.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device's start, the app's update and a login elsewhere reach their manifest receivers, which
 * start visit detection for a signed-in user who allows background location.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupReceiversTest {

    /** Signs a user in after App's start-up ran for nobody, with detection stopped. */
    private static App signInAllowingBackgroundLocation() {
        App app = (App) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId("u1");
        CurrentUserHolder.getInstance().setAccessToken("token-1");
        CurrentUserHolder.getInstance().setUser(user);
        Settings settings = new Settings();
        settings.setAllowBackgroundLocation(true);
        CurrentUserHolder.getInstance().setSettings(settings);
        PilgrimSdk.stop(app);
        assertTrue(detectionStopped());
        return app;
    }

    /** The SDK keeps the context it was first made with, so its state is read through it. */
    private static boolean detectionStopped() {
        return PilgrimSettings.isStopped(PilgrimSdk.get().context);
    }

    private static void deliver(App app, String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bootStartsVisitDetection() {
        App app = signInAllowingBackgroundLocation();
        deliver(app, Intent.ACTION_BOOT_COMPLETED);
        assertFalse(detectionStopped());
    }

    @Test
    public void appUpdateStartsVisitDetection() {
        App app = signInAllowingBackgroundLocation();
        deliver(app, Intent.ACTION_MY_PACKAGE_REPLACED);
        assertFalse(detectionStopped());
    }

    @Test
    public void loginElsewhereStartsVisitDetection() {
        App app = signInAllowingBackgroundLocation();
        deliver(app, "com.teltania.foursquared.action.LOGIN");
        assertFalse(detectionStopped());
    }
}
