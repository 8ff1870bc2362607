package com.teltania.foursquared.fragments.homepage2;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A pull of the list loads the suggestions again, replacing a load still running.
 */
class HomepageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final HomepageFragment2 fragment;

    HomepageRefreshListener(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.presenter.refresh(true);
    }
}
