package com.teltania.foursquared.managers;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Keeps the browse session: each browse results screen that registers starts a new session,
 * with its own id, owned by that screen's activity.
 */
public final class BrowseSessionManager {

    private static final BrowseSessionManager INSTANCE = new BrowseSessionManager();

    private WeakReference<Activity> owner;
    private String sessionId;

    private BrowseSessionManager() {
    }

    public static BrowseSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a new browse session owned by the activity.
     */
    public synchronized void register(Activity activity) {
        owner = new WeakReference<>(activity);
        sessionId = UUID.randomUUID().toString();
    }
}
