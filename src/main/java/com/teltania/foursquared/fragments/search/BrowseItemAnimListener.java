/*
 * The picked item is kept from creation until the fade-out animator ends. The results open only if
 * the fragment still has an activity, so a fade that ends after the screen was left opens nothing.
 * A canceled fade still reaches onAnimationEnd and launches.
 */
package com.teltania.foursquared.fragments.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.teltania.foursquared.fragments.parentbrowseresults.BrowseResultsItem;

/**
 * When the screen has faded out for a picked query, its browse results open.
 */
class BrowseItemAnimListener extends AnimatorListenerAdapter {
    private final SearchFragment2 fragment;
    private final BrowseResultsItem item;

    BrowseItemAnimListener(SearchFragment2 fragment, BrowseResultsItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.getActivity() != null) {
            fragment.launchBrowseResults(item);
        }
    }
}
