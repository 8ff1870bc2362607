/*
 * Each click is handed to the fragment's finishOnboarding; the listener keeps nothing but the
 * fragment.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.view.View;

/**
 * "Next" on the example-tip step ends the onboarding.
 */
final class PilgrimNextClickListener implements View.OnClickListener {
    private final EduPilgrimOnboardingFragment fragment;

    PilgrimNextClickListener(EduPilgrimOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishOnboarding();
    }
}
