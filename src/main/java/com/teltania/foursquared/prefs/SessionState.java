package com.teltania.foursquared.prefs;

/**
 * Flags that screens raise for one another during the session, so a screen reloads on resume
 * only when something it shows has changed elsewhere. Held for the life of the process.
 */
public class SessionState {

    private static final SessionState INSTANCE = new SessionState();

    private volatile boolean needsRefresh;
    private volatile boolean dirty;
    private volatile boolean historyChanged;
    private volatile boolean pendingChanges;

    private SessionState() {
    }

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public static SessionState get() {
        return INSTANCE;
    }

    /**
     * True when the history and list tabs should reload, for example after a visit was rated.
     */
    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * True when saved places changed, so cached saves and top picks are out of date.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * True when a visit in the history was added, edited or removed.
     */
    public boolean isHistoryChanged() {
        return historyChanged;
    }

    public void setHistoryChanged(boolean historyChanged) {
        this.historyChanged = historyChanged;
    }

    /**
     * True when the user followed or unfollowed someone during the session, so the list of
     * followed users is out of date.
     */
    public boolean hasPendingChanges() {
        return pendingChanges;
    }

    public void setPendingChanges(boolean pendingChanges) {
        this.pendingChanges = pendingChanges;
    }
}
