package com.usebutton.sdk.internal.core;

import android.os.Handler;

import com.usebutton.sdk.internal.util.ButtonLog;

/**
 * One piece of work for the partner's server. It runs on the executor's thread, and its receiver is
 * told the outcome on the main thread.
 */
public abstract class Command<T> {

    private static final String TAG = "Command";

    private final FailableReceiver<T> receiver;

    protected Command(FailableReceiver<T> receiver) {
        this.receiver = receiver;
    }

    protected abstract T execute() throws Exception;

    void run(Handler mainHandler) {
        try {
            final T result = execute();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onResult(result);
                }
            });
        } catch (Exception e) {
            ButtonLog.warn(TAG, getClass().getSimpleName() + " failed: " + e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onError();
                }
            });
        }
    }
}
