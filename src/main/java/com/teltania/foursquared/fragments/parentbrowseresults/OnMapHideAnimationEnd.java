/*
 * Animator listener that waits for the hide animation to finish before asking the fragment to open
 * search.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When hideMapViews has moved the toolbars, the search screen opens.
 */
class OnMapHideAnimationEnd extends AnimatorListenerAdapter {
    private final ParentBrowseResultsFragment fragment;

    OnMapHideAnimationEnd(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The fragment may have left its activity while the animation ran; in that case search is
        // not opened.
        if (fragment.getActivity() != null) {
            fragment.openSearch();
        }
    }
}
