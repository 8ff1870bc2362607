package com.teltania.foursquared.state;

/**
 * What the home screen must do when it is shown again: whether its results are stale.
 */
public final class HomepageState {

    private static final HomepageState INSTANCE = new HomepageState();

    private boolean needsToRefreshResults;

    private HomepageState() {
    }

    public static HomepageState getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the results must be loaded again; the flag is cleared by this read.
     */
    public synchronized boolean getAndResetNeedsToRefreshResults() {
        boolean needs = needsToRefreshResults;
        needsToRefreshResults = false;
        return needs;
    }
}
