package com.ixtaren.core.manager;

import android.content.Context;

import com.ixtaren.lib.ApiSession;
import com.ixtaren.location.LocationTracker;

/**
 * Hands a screen the session its requests run in, from the last known location.
 */
public final class SessionProvider {
    private static final SessionProvider INSTANCE = new SessionProvider();

    public static SessionProvider getInstance() {
        return INSTANCE;
    }

    public ApiSession getSession(Context context) {
        return new ApiSession(LocationTracker.getLastKnownLocation(context));
    }
}
