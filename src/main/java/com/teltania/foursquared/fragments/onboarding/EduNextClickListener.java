package com.teltania.foursquared.fragments.onboarding;

import android.view.View;

/**
 * "Next" on the edu step logs the step's "next" action and moves on a step; refresh then leaves
 * for the taste wall.
 */
final class EduNextClickListener implements View.OnClickListener {
    private final EduOnboardingFragment fragment;

    EduNextClickListener(EduOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.logScreenView(fragment.getScreenName(fragment.step));
        fragment.step++;
        fragment.refresh();
    }
}
