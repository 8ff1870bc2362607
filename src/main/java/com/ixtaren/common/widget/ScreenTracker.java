package com.ixtaren.common.widget;

/**
 * Names the screen ("batman-here", ...) whose actions a fragment logs.
 */
public class ScreenTracker {

    private final String screenName;

    public ScreenTracker(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
