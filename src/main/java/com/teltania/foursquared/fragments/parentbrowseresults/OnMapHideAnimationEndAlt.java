package com.teltania.foursquared.fragments.parentbrowseresults;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When hideListViews has moved the location field into the search field's place, the location
 * picker opens.
 */
class OnMapHideAnimationEndAlt extends AnimatorListenerAdapter {
    private final ParentBrowseResultsFragment fragment;

    OnMapHideAnimationEndAlt(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.getActivity() != null) {
            fragment.openLocationPicker();
        }
    }
}
