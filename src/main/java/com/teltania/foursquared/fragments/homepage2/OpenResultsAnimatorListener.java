package com.teltania.foursquared.fragments.homepage2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.teltania.foursquared.fragments.parentbrowseresults.BrowseResultsItem;

/**
 * Opens the results once the icons have faded out: those of a category by name, else those the
 * given item describes.
 */
class OpenResultsAnimatorListener extends AnimatorListenerAdapter {
    private final HomepageFragment2 fragment;
    private final String categoryName;
    private final BrowseResultsItem browseResultsItem;

    OpenResultsAnimatorListener(HomepageFragment2 fragment, String categoryName, BrowseResultsItem browseResultsItem) {
        this.fragment = fragment;
        this.categoryName = categoryName;
        this.browseResultsItem = browseResultsItem;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (categoryName != null) {
            fragment.openExploreQuery(categoryName);
        } else {
            fragment.startResultsActivity(browseResultsItem);
        }
    }
}
