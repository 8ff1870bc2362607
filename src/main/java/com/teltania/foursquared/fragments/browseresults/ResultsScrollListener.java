package com.teltania.foursquared.fragments.browseresults;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells the host how far the list scrolled, and asks for the next page once the last row shows
 * while more pages are available and none is loading.
 */
class ResultsScrollListener extends RecyclerView.OnScrollListener {
    private final BrowseResultsFragment fragment;

    ResultsScrollListener(BrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        BrowseResultsFragment.callHandleScrollPosition(fragment, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        BrowseResultsViewModel viewModel = fragment.viewModel;
        if (fragment.host != null && dy > 0 && viewModel.getHasMorePages() && !viewModel.isLoading()
                && viewModel.getErrorState() == null
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            fragment.host.onLoadMore();
        }
    }
}
