package com.teltania.foursquared;

import android.app.Application;
import android.preference.PreferenceManager;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.stubs.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in API server on a free port, with the app pointed at it and the demo user 1001 signed
 * in, as the running app has them once that user has logged in.
 */
public final class DemoServer {

    private DemoServer() {
    }

    public static ApiServer startSignedIn() {
        ApiServer server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        return server;
    }

    /** The body of a GET from the server, as a test reads what the server holds. */
    public static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
