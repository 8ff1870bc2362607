package com.ixtaren.pilgrim;

import android.content.Context;

import com.ixtaren.movement.ExceptionHandler;

/**
 * Writes caught exceptions to the SDK's debug log at ERROR level, so they show on the debug screen.
 */
final class CrashReportingExceptionHandler implements ExceptionReporter, ExceptionHandler {
    private final Context context;

    CrashReportingExceptionHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void reportException(Exception e) {
        logException(e);
    }

    @Override
    public void logException(Throwable t) {
        PilgrimSdk.with(context).log(LogLevel.ERROR, String.valueOf(t.getMessage()), t);
    }
}
