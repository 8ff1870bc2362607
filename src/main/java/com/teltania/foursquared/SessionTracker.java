package com.teltania.foursquared;

import android.os.SystemClock;

import com.ixtaren.common.app.support.SessionManager;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the logging session of the app alive while the user comes back to it: a screen calls
 * refresh() when it is shown again, and a return after a long absence starts a new session.
 */
public final class SessionTracker {

    /**
     * How long the app may be away before the next return counts as a new session.
     */
    private static final long SESSION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(30);

    private static final SessionTracker INSTANCE = new SessionTracker();

    private long lastRefresh;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the session as active now; starts a new one first when the last mark is older than the
     * timeout. The first mark keeps the session the app started with.
     */
    public synchronized void refresh() {
        long now = SystemClock.elapsedRealtime();
        if (lastRefresh != 0 && now - lastRefresh > SESSION_TIMEOUT_MS) {
            SessionManager.getInstance().startNewSession();
        }
        lastRefresh = now;
    }
}
