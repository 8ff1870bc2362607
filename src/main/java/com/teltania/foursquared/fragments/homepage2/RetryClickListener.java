/*
 * When the error view's retry button is tapped, the suggestions are reloaded through the
 * fragment's presenter.
 */
package com.teltania.foursquared.fragments.homepage2;

import android.view.View;

/**
 * The error's retry button loads the suggestions again.
 */
class RetryClickListener implements View.OnClickListener {
    private final HomepageFragment2 fragment;

    RetryClickListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This passes false, while the pull-to-refresh and broadcast paths pass true.
        fragment.presenter.refresh(false);
    }
}
