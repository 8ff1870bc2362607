package com.teltania.foursquared.fragments.homepage2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Opens the search screen once the content has faded out.
 */
class HideContentAnimatorListener extends AnimatorListenerAdapter {
    private final HomepageFragment2 fragment;

    HideContentAnimatorListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.openSearch();
    }
}
