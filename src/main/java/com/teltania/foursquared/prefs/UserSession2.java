package com.teltania.foursquared.prefs;

/**
 * State of the running session: whether the tip stream is out of date (a tip was added or
 * changed since it was fetched).
 */
public final class UserSession2 {

    private static final UserSession2 INSTANCE = new UserSession2();

    private boolean tipStreamStale;

    public static UserSession2 getInstance() {
        return INSTANCE;
    }

    /**
     * True once after the stream was marked stale; reading it takes the mark.
     */
    public synchronized boolean isTipStreamStale() {
        boolean stale = tipStreamStale;
        tipStreamStale = false;
        return stale;
    }

    public synchronized void setTipStreamStale(boolean stale) {
        tipStreamStale = stale;
    }
}
