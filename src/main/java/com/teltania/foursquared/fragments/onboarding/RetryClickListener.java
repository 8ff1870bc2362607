package com.teltania.foursquared.fragments.onboarding;

import android.view.View;

import com.ixtaren.core.manager.RetryHandler;

/**
 * "Retry" on the taste wall's error view clears the error and runs the failed load again.
 */
final class RetryClickListener implements View.OnClickListener {
    private final TasteWallGameOnboardingFragment fragment;
    private final RetryHandler handler;

    RetryClickListener(TasteWallGameOnboardingFragment fragment, RetryHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyState = null;
        if (fragment.emptyStateView != null) {
            fragment.tasteWall.removeView(fragment.emptyStateView);
        }
        if (handler != null) {
            handler.onRetry();
        }
    }
}
