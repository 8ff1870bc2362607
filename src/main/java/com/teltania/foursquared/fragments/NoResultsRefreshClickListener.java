package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The no-results refresh button: the screen loads and asks for a new update.
 */
class NoResultsRefreshClickListener implements View.OnClickListener {
    private final HereFragment fragment;

    NoResultsRefreshClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.state = HereState.FullScreenLoading;
        fragment.refreshViews();
        fragment.requestLocationUpdate(true, null);
    }
}
