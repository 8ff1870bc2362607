package com.teltania.foursquared.fragments.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the screen has faded out for the location title, the location picker opens.
 */
class AnimateInListener extends AnimatorListenerAdapter {
    private final SearchFragment2 fragment;

    AnimateInListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.getActivity() != null) {
            fragment.launchLocationPicker();
        }
    }
}
