package com.teltania.foursquared;

import com.teltania.foursquared.fragments.homepage.SearchRecommendationsState;

/**
 * The browse screen's state when it last closed with changed results, for the search screen that
 * opened it.
 */
public final class ExploreSession {

    private static final ExploreSession INSTANCE = new ExploreSession();

    private SearchRecommendationsState lastState;

    private ExploreSession() {
    }

    public static ExploreSession get() {
        return INSTANCE;
    }

    public synchronized SearchRecommendationsState getLastState() {
        return lastState;
    }

    public synchronized void setLastState(SearchRecommendationsState lastState) {
        this.lastState = lastState;
    }
}
