package com.teltania.foursquared.fragments;

import android.view.View;

/**
 * The refresh banner: a new update is asked for, as with pull to refresh.
 */
class RefreshClickListener implements View.OnClickListener {
    private final HereFragment fragment;

    RefreshClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        fragment.onRefreshRequested();
    }
}
