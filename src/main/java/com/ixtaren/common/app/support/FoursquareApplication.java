package com.ixtaren.common.app.support;

import android.app.Application;

import androidx.work.Configuration;

import com.ixtaren.data.db.DbHelper;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;
import com.ixtaren.location.LocManager;
import com.ixtaren.pilgrim.PilgrimSdk;

/**
 * Application base of the phone app. {@link #ensureInitialized()} sets up what background parts
 * (radar services, the SDK's jobs) need even when they are the first thing started in the process:
 * the location source, the visit-detection SDK, the app's database and the periodic upload of
 * the logged events. It runs its work once; later calls return at once.
 */
public class FoursquareApplication extends Application implements Configuration.Provider {
    private boolean initialized;

    /**
     * WorkManager's configuration where it starts on first use (its start-up provider has not run).
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
        LocManager.init(this);
        PilgrimSdk.with(this);
        DbHelper.init(this);
        ULSubmitJob.enqueuePeriodic(this);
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
