package com.ixtaren.common.app.support;

import android.app.Application;

import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;
import com.ixtaren.location.LocManager;
import com.ixtaren.pilgrim.PilgrimSdk;

/**
 * Application base of the phone app. {@link #ensureInitialized()} sets up what background parts
 * (radar services, the SDK's jobs) need even when they are the first thing started in the process:
 * the location source and the visit-detection SDK. It runs its work once; later calls return at once.
 */
public class FoursquareApplication extends Application {
    private boolean initialized;

    public synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
        LocManager.init(this);
        PilgrimSdk.with(this);
    }

    /**
     * Whether this program is the companion check-in app (Swarm); this one is the Foursquare app.
     */
    public boolean isSwarm() {
        return false;
    }

    /**
     * The signed-in user logs out; the app drops the session and what depends on the user.
     */
    public void onLogout() {
    }

    /**
     * Stores a new session (after a login, a signup or a password reset) as the current user;
     * the app keeps the user, settings and access token.
     */
    public void setSession(String accessToken, User user, Settings settings, boolean isNewUser) {
    }
}
