package com.usebutton.sdk.internal.core;

/**
 * Receives the outcome of a command on the main thread: its result, or that it failed.
 */
public interface FailableReceiver<T> {

    void onResult(T result);

    void onError();
}
