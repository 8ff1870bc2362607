package com.ixtaren.common.app.support;

import android.app.Application;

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
}
