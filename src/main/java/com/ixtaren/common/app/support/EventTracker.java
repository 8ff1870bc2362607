package com.ixtaren.common.app.support;

import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Sends the app's analytics events: each tracked action goes to the action log.
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(Action action) {
        ActionLogger.getInstance().log(action);
    }
}
