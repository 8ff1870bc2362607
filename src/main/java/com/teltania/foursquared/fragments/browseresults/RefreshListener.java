package com.teltania.foursquared.fragments.browseresults;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh asks the host for the first page again.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final BrowseResultsFragment fragment;

    RefreshListener(BrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.host != null) {
            fragment.host.requestBrowseResults();
        }
    }
}
