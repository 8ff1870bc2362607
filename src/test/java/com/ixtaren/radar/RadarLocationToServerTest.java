/*
 * Follows a device location fix from the SDK's start to a recorded HTTP request. setUp points the
 * API base at a CaptureServer, signs in a user with token "test-token" and background location
 * allowed, and grants location permissions. The test starts the SDK, runs the RadarBootService
 * intent that start queued, and checks registration. It then injects a network-provider fix
 * through the LocationManager shadow, runs the RadarLocationClientFireService intent, and waits
 * for /radar/update. Robolectric does not run started services by itself, so each intent is taken
 * from the shadow application's queue and driven by hand. The fire service is looked for only
 * after the fix was delivered.
 */
package com.ixtaren.radar;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixtaren.common.app.support.FoursquareApplication;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.location.CaptureServer;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.HttpConfig;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.radar.services.RadarBootService;
import com.ixtaren.radar.services.RadarLocationClientFireService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the SDK's start: the radar gets registered, and a fix of the device's location service, set
 * through Robolectric's location shadow, travels the radar's way (receiver, service, processor) to
 * the server's radar end point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoursquareApplication.class)
public class RadarLocationToServerTest {
    private CaptureServer server;

    @Before
    public void setUp() throws Exception {
        // Every request gets this fixed 200 answer.
        server = new CaptureServer("{\"meta\":{\"code\":200},\"response\":{\"sleep\":300}}");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(HttpConfig.PREF_API_BASE, server.apiBase()).commit();
        ApiClient.getInstance().setContext(app);
        // The lambda reads the token when a request is made, so the token set a few lines later is
        // the one sent.
        ApiClient.getInstance().setSessionSource(() -> CurrentUserHolder.getInstance().getAuthToken());
        // The holder is initialized with the application before its instance is given a user,
        // token and settings.
        CurrentUserHolder.init(app);
        CurrentUserHolder.getInstance().setUser(new User());
        CurrentUserHolder.getInstance().setAccessToken("test-token");
        Settings settings = new Settings();
        settings.setAllowBackgroundLocation(true);
        CurrentUserHolder.getInstance().setSettings(settings);
        // The permissions are granted on the shadow application, so permission checks in the radar
        // path pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deviceFixReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // The network provider is enabled so requests for it can be served; the fix below uses the
        // same provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // the SDK's start asks the radar boot service to register the radar
        PilgrimSdk.start(app);
        // Idling runs what PilgrimSdk.start posted to the main looper, which queues the boot
        // service's intent.
        shadowOf(Looper.getMainLooper()).idle();
        // handleIntent runs the intent service's work synchronously on the test thread.
        Robolectric.buildIntentService(RadarBootService.class, nextStartedService(app, RadarBootService.class))
                .create().handleIntent();
        assertTrue("radar not registered", RadarRegistration.isRegistered(app));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.7411);
        fix.setLongitude(-73.9897);
        fix.setAccuracy(25f);
        fix.setTime(System.currentTimeMillis());
        // The shadow delivers the fix to whatever is registered for that provider; idling the main
        // looper finishes that delivery.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildIntentService(RadarLocationClientFireService.class,
                nextStartedService(app, RadarLocationClientFireService.class)).create().handleIntent();

        String request = server.await("/radar/update");
        assertNotNull("nothing reached the server: " + server.requests, request);
        assertTrue(request, request.startsWith("POST /v2/radar/update"));
        // The request must carry the fix's coordinates, the location-client source, and the
        // signed-in user's token.
        assertTrue(request, request.contains("ll=40.7411,-73.9897"));
        assertTrue(request, request.contains("source=locationClient"));
        assertTrue(request, request.contains("oauth_token=test-token"));
        // Besides the request, the radar also stored a last update.
        assertNotNull(RadarStore.getLastUpdate(app));
    }

    /**
     * Each getNextStartedService call removes one intent from the queue, so intents for other
     * services queued before the match are dropped. When the queue runs out without a match, the
     * test fails with an AssertionError naming the service.
     */
    private static Intent nextStartedService(Application app, Class<?> service) {
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }
}
