package com.ixtaren.common.app.support;

import com.ixtaren.core.Logger;

/**
 * Log lines of the debug screens, written to the debug log under one tag.
 */
public final class DebugLogger {

    private static final String TAG = "DebugLogger";
    private static final DebugLogger INSTANCE = new DebugLogger();

    private DebugLogger() {
    }

    public static DebugLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Logger.debug(TAG, message);
    }
}
