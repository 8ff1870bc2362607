/*
 * Shows the home screen's more-categories panel when the more button is tapped, and swaps that
 * button for the close button so that only one of the two is visible.
 */
package com.teltania.foursquared.fragments.homepage2;

import android.view.View;

/**
 * Shows the more-categories panel in place of the more button.
 */
class MoreClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    MoreClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moreCategoriesContainer.setVisibility(View.VISIBLE);
        fragment.moreButton.setVisibility(View.GONE);
        fragment.closeMoreButton.setVisibility(View.VISIBLE);
    }
}
