/*
 * On every animation frame, sets the view's layout height to the animator's current value and asks
 * for a new layout pass.
 */
package com.teltania.foursquared.fragments;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Shrinks the refinements drop-down to the animated height.
 */
class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ParentBrowseFragment fragment;
    private final View view;

    CollapseUpdateListener(ParentBrowseFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator has to produce Integer values, for example one built with
        // ValueAnimator.ofInt; any other type fails this cast.
        view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        view.requestLayout();
    }
}
