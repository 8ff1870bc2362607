package com.teltania.foursquared.fragments.onboarding;

import android.view.animation.Animation;

/**
 * Once the edu text has scaled in, the intro is over: the screen is shown in its resting state
 * and "Next" may be pressed.
 */
final class EduAnimationListener implements Animation.AnimationListener {
    private final EduOnboardingFragment fragment;

    EduAnimationListener(EduOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.refresh();
        if (fragment.nextButton != null) {
            fragment.nextButton.setEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
