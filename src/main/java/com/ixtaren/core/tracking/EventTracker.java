/*
 * Turns a category, an action and a number into one unified-logging action and hands it to the
 * shared action logger; one instance serves the whole process.
 */
package com.ixtaren.core.tracking;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Tracks a screen's events (a category, an action and a value) as logged actions.
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String category, String action, long value) {
        Action logged = ActionFactory.build(category, null, null, null, action);
        // The number goes in as a string detail named "value", so 42 becomes "42".
        ActionFactory.detail(logged, "value", String.valueOf(value));
        ActionLogger.getInstance().log(logged);
    }
}
