package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The no-network try-again button: the screen loads and asks for a new update.
 */
class NoNetworkRetryClickListener implements View.OnClickListener {
    private final HereFragment fragment;

    NoNetworkRetryClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.state = HereState.FullScreenLoading;
        fragment.refreshViews();
        fragment.requestLocationUpdate(true, null);
    }
}
