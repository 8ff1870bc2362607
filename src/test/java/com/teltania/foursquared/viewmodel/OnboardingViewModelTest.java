/*
 * Calls completeOnboarding on an OnboardingViewModel built over the shared ApiClient, against the
 * demo server started signed in. The test then polls the server's settings endpoint until
 * completedBatmanOnboarding reads true or about 30 seconds pass. Between reads it idles the main
 * looper so that posted callbacks can run.
 */
package com.teltania.foursquared.viewmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void completingTheOnboardingSetsTheUsersSetting() throws Exception {
        // The update reaches the server asynchronously, so nothing is checked right after this
        // call.
        new OnboardingViewModel(ApiClient.getInstance()).completeOnboarding(true);

        String settings = "";
        // Waits in 50 ms steps for up to 600 tries, reading the settings again each time until the
        // flag appears.
        for (int i = 0; i < 600 && !settings.contains("\"completedBatmanOnboarding\":true"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            try (InputStream in = new URL(server.baseUrl() + "/settings/all?oauth_token=demo-token&v=20240101").openStream()) {
                settings = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // The last body read is the assertion message, so a failure shows the settings as the
        // server last returned them.
        assertTrue(settings, settings.contains("\"completedBatmanOnboarding\":true"));
    }
}
