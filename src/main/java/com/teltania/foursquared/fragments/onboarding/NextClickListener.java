package com.teltania.foursquared.fragments.onboarding;

import android.view.View;

/**
 * "Next" (or "Skip" with fewer than three picks) saves the picked tastes, if any, and ends the
 * game, which returns to the app.
 */
final class NextClickListener implements View.OnClickListener {
    private final TasteWallGameOnboardingFragment fragment;

    NextClickListener(TasteWallGameOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestSelectedTastes();
        if (!fragment.selectedTastes.isEmpty()) {
            fragment.requestAllTastes();
        }
        fragment.onExit();
        fragment.state = GameState.POSTGAME;
        fragment.refreshViews();
    }
}
