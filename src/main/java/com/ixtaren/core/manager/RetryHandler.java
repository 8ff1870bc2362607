package com.ixtaren.core.manager;

/**
 * What a screen's "Retry" runs after a failed request.
 */
public interface RetryHandler {
    void onRetry();
}
