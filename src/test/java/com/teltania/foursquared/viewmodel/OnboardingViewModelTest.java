package com.teltania.foursquared.viewmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Completing the onboarding tells the server the user has seen it: its setting
 * completedBatmanOnboarding is on.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingViewModelTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void completingTheOnboardingSetsTheUsersSetting() throws Exception {
        new OnboardingViewModel(ApiClient.getInstance()).completeOnboarding(true);

        String settings = "";
        for (int i = 0; i < 600 && !settings.contains("\"completedBatmanOnboarding\":true"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            try (InputStream in = new URL(server.baseUrl() + "/settings/all?oauth_token=demo-token&v=20240101").openStream()) {
                settings = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(settings, settings.contains("\"completedBatmanOnboarding\":true"));
    }
}
