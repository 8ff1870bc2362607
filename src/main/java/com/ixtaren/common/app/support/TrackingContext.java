package com.ixtaren.common.app.support;

import com.ixtaren.common.widget.ScreenTracker;

/**
 * What a screen's logged actions are tied to: its screen tracker.
 */
public class TrackingContext {

    private final ScreenTracker screenTracker;

    public TrackingContext(ScreenTracker screenTracker) {
        this.screenTracker = screenTracker;
    }

    public ScreenTracker getScreenTracker() {
        return screenTracker;
    }
}
