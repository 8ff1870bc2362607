/*
 * Sets the taste wall fragment's shared state to GAME and redraws it.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.view.View;

/**
 * "Get started" leaves the intro for the wall.
 */
final class GetStartedClickListener implements View.OnClickListener {
    private final TasteWallGameOnboardingFragment fragment;

    GetStartedClickListener(TasteWallGameOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The state must be set first, because refreshViews draws from it.
        fragment.state = GameState.GAME;
        fragment.refreshViews();
    }
}
