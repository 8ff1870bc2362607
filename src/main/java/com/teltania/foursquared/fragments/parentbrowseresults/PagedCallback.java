package com.teltania.foursquared.fragments.parentbrowseresults;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes one page of browse results into the view model: the first page replaces the items, a
 * later one is appended. More pages are available while a page comes back full (as many items
 * as the page size this request asked for).
 */
class PagedCallback extends ApiCallback<BrowseExplore> {
    private final ParentBrowseResultsViewModel viewModel;
    private final int pageSize;

    PagedCallback(ParentBrowseResultsViewModel viewModel, int pageSize) {
        this.viewModel = viewModel;
        this.pageSize = pageSize;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onRequestStarted(String requestId) {
        super.onRequestStarted(requestId);
        viewModel.pendingRequests.add(requestId);
        viewModel.setBrowseLoading(true);
    }

    @Override
    public void onSuccess(BrowseExplore data) {
        BrowseExploreSection group = data == null ? null : data.getGroup();
        List<BrowseExploreItem> page = group == null ? null : group.getItems();
        if (page == null) {
            page = new ArrayList<>();
        }
        ArrayList<BrowseExploreItem> items = new ArrayList<>();
        if (viewModel.getPageIndex() > 0 && viewModel.getExploreItems() != null) {
            items.addAll(viewModel.getExploreItems());
        }
        items.addAll(page);

        viewModel.setError((RequestError) null);
        viewModel.setSuggestedModifications(data == null ? null : data.getSuggestedModifications());
        viewModel.setMatchedTastes(data == null ? null : data.getMatchedTastes());
        // The page index counts the pages shown, so the list hears page 1 for a first page.
        viewModel.setPageIndex(viewModel.getPageIndex() + 1);
        viewModel.setItems(items);
        viewModel.setHasMorePages(page.size() >= pageSize);
        // The results are for the place the location settings name.
        viewModel.updateLocationText();
    }

    @Override
    public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<BrowseExplore> response,
                       RequestError requestError) {
        super.onFail(requestId, error, errorMessage, response, requestError);
        viewModel.setError(requestError != null ? requestError : RequestError.HTTP_ERROR);
    }

    @Override
    public void onRequestFinished(String requestId) {
        super.onRequestFinished(requestId);
        viewModel.pendingRequests.remove(requestId);
        viewModel.setBrowseLoading(false);
    }
}
