package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The retry button of a BrowseSuggestionsFragment whose result came back empty.
 */
class BrowseSuggestionsRetryClickListener implements View.OnClickListener {

    private final BrowseSuggestionsFragment fragment;

    BrowseSuggestionsRetryClickListener(BrowseSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onRetry();
        }
    }
}
