package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

/**
 * The retry button after a failed load: the full-screen one of the fragment asks its host for the
 * results again; the footer's one of the adapter tells the adapter's listener.
 */
class RetryClickListener implements View.OnClickListener {
    private final BrowseResultsFragment fragment;
    private final BrowseResultsRecyclerAdapter adapter;

    RetryClickListener(BrowseResultsFragment fragment) {
        this.fragment = fragment;
        this.adapter = null;
    }

    RetryClickListener(BrowseResultsRecyclerAdapter adapter) {
        this.fragment = null;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            if (fragment.host != null) {
                fragment.viewModel.setErrorState(null);
                fragment.host.requestBrowseResults();
            }
        } else if (adapter.listener != null) {
            adapter.listener.onRetry();
        }
    }
}
