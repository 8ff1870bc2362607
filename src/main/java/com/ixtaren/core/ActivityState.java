package com.ixtaren.core;

import android.app.Activity;

/**
 * Tells whether an activity can still take UI updates.
 */
public final class ActivityState {

    private static final ActivityState INSTANCE = new ActivityState();

    private ActivityState() {
    }

    public static ActivityState getInstance() {
        return INSTANCE;
    }

    /**
     * True for no activity, or one that is finishing or already destroyed.
     */
    public boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
