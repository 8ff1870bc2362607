package com.ixtaren.common.app.support;

import android.os.AsyncTask;

import com.ixtaren.unifiedlogging.models.gen.Action;

import java.util.Collections;
import java.util.List;

/**
 * Logs actions that must not wait for a batch to fill (ad impressions and clicks, notification
 * referrals, content-load timings). They are stored as immediate events and go out with the next
 * submit. The last recorded load is kept so test builds can read it back.
 */
public final class ContentLoadTracker {

    private static final ContentLoadTracker INSTANCE = new ContentLoadTracker();

    private Action lastRecorded;

    private ContentLoadTracker() {
    }

    public static ContentLoadTracker getInstance() {
        return INSTANCE;
    }

    public static ContentLoadTracker get() {
        return INSTANCE;
    }

    public void track(Action action) {
        if (action != null) {
            track(Collections.singletonList(action), true);
        }
    }

    public void log(Action action) {
        track(action);
    }

    /**
     * Stamps and stores the actions, as immediate events or batched ones.
     */
    @SuppressWarnings("unchecked")
    public void track(List<Action> actions, boolean immediate) {
        if (actions == null || actions.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        for (Action action : actions) {
            if (!action.isSetTimestamp()) {
                action.setTimestamp(now);
            }
        }
        new SubmitActionsTask(immediate).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, actions);
    }

    /**
     * Tracks a content-load action and keeps it as the last recorded load.
     */
    public synchronized void record(Action action) {
        lastRecorded = action;
        track(action);
    }

    /**
     * The last recorded load as text, or an empty string before any load was recorded.
     */
    public synchronized String getDescription() {
        return lastRecorded != null ? lastRecorded.toString() : "";
    }
}
