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

    private String query;

    /**
     * The query searched on the screen, logged with its clicks.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
