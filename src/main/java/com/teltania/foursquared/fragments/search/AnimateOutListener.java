package com.teltania.foursquared.fragments.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the toolbars have slid back into place, the search box takes the focus and the keyboard
 * shows.
 */
class AnimateOutListener extends AnimatorListenerAdapter {
    private final SearchFragment2 fragment;

    AnimateOutListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.getView() != null) {
            fragment.searchView.focusAndShowKeyboard();
        }
    }
}
