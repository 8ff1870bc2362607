package com.teltania.foursquared.fragments.onboarding;

import android.view.View;

/**
 * "Shuffle" keeps the picked tastes, drops the others from the wall and brings the next page of
 * suggestions.
 */
final class ShuffleClickListener implements View.OnClickListener {
    private final TasteWallGameOnboardingFragment fragment;

    ShuffleClickListener(TasteWallGameOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isLayoutTransitionRunning()) {
            return;
        }
        fragment.recordShownTastes();
        fragment.cancelAnimations();
        fragment.removeUnselectedTastes();
        fragment.loadMoreSuggestions();
    }
}
