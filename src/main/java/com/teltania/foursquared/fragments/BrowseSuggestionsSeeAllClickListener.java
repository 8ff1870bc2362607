/*
 * Passes the fragment's current browseResult to its listener's onSeeAll when the row is tapped;
 * nothing happens when no listener is set.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The see-all row under a BrowseSuggestionsFragment's paged section.
 */
class BrowseSuggestionsSeeAllClickListener implements View.OnClickListener {

    private final BrowseSuggestionsFragment fragment;

    BrowseSuggestionsSeeAllClickListener(BrowseSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onSeeAll(fragment.browseResult);
        }
    }
}
