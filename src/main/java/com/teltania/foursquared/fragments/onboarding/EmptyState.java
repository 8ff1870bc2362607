package com.teltania.foursquared.fragments.onboarding;

import com.ixtaren.core.manager.RetryHandler;

/**
 * A failed load of the taste wall: the message shown in place of the wall and what "Retry" runs.
 */
final class EmptyState {
    final String message;
    final RetryHandler callback;

    EmptyState(String message, RetryHandler callback) {
        this.message = message;
        this.callback = callback;
    }
}
