/*
 * When the drop-down's collapse animation ends, hides the drop-down, gives it back a wrap-content
 * height and sets the header text to its collapsed form.
 */
package com.teltania.foursquared.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.teltania.foursquared.R;

/**
 * The refinements drop-down finished closing: it is hidden and the header reads as collapsed.
 */
class CollapseListener extends AnimatorListenerAdapter {

    private final ParentBrowseFragment fragment;

    CollapseListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skipped when the fragment has no view left.
        if (fragment.getView() != null) {
            View dropDown = fragment.getView().findViewById(R.id.refinementDropDown);
            dropDown.setVisibility(View.GONE);
            // The animation leaves a fixed pixel height behind; going back to wrap-content lets
            // the next expansion measure the full content.
            dropDown.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            fragment.updateHeaderText(false);
        }
    }
}
