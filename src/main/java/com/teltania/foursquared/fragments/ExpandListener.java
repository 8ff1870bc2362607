/*
 * Sets ParentBrowseFragment's header to its expanded text when the drop-down's opening animation
 * ends.
 */
package com.teltania.foursquared.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The refinements drop-down finished opening: the header reads as expanded.
 */
class ExpandListener extends AnimatorListenerAdapter {

    private final ParentBrowseFragment fragment;

    ExpandListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animation can end after the fragment's view is gone, and then there is no header to
        // update.
        if (fragment.getView() != null) {
            fragment.updateHeaderText(true);
        }
    }
}
