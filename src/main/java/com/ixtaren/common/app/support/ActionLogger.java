package com.ixtaren.common.app.support;

import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Entry point for unified logging. Each action is time-stamped and given the session id when
 * logged (unless it already carries them) and collected by UnifiedLoggingBatchManager, which hands full batches on for
 * submission. The batch manager's start time is the app start used for startup timings.
 */
public final class ActionLogger {

    private static final ActionLogger INSTANCE = new ActionLogger();

    private ActionLogger() {
    }

    public static ActionLogger getInstance() {
        return INSTANCE;
    }

    public static ActionLogger get() {
        return INSTANCE;
    }

    private static synchronized UnifiedLoggingBatchManager batches() {
        try {
            return UnifiedLoggingBatchManager.get();
        } catch (IllegalStateException notInitialized) {
            // Nobody has set a start time yet, so the first use marks the start.
            UnifiedLoggingBatchManager.init(System.currentTimeMillis());
            return UnifiedLoggingBatchManager.get();
        }
    }

    /**
     * Adds the action to the current batch. Null actions are ignored.
     */
    public void log(Action action) {
        if (action == null) {
            return;
        }
        if (!action.isSetTimestamp()) {
            action.setTimestamp(System.currentTimeMillis());
        }
        if (!action.isSetSessionId()) {
            action.setSessionId(SessionManager.getInstance().getSessionId());
        }
        batches().addAction(action);
    }

    public void logAction(Action action) {
        log(action);
    }

    /**
     * Sends the current batch on without waiting for it to fill.
     */
    public void flush() {
        batches().forceSubmit();
    }

    /**
     * When the app started, in ms since the epoch.
     */
    public long getStart() {
        return batches().getAppStartTime();
    }

    public long getStartTime() {
        return getStart();
    }
}
