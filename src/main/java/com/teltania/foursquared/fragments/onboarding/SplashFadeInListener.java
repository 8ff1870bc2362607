/*
 * Shows the splash fragment's welcome container when the fade-in ends; the start and repeat
 * callbacks do nothing.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the welcome text has faded in over the photo tiles, it stays shown.
 */
final class SplashFadeInListener implements Animation.AnimationListener {
    private final Foursquare7SplashFragment fragment;

    SplashFadeInListener(Foursquare7SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The field can be null, and the check avoids a NullPointerException if the animation ends
        // after it is cleared.
        if (fragment.welcomeContainer != null) {
            // A view animation alone does not change the view's visibility, so it is set
            // explicitly.
            fragment.welcomeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
