package com.teltania.foursquared.fragments.parentbrowseresults;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.BrowseFilters;

/**
 * Takes the filter sections that can be chosen for the results' place into the view model, and
 * tells the drawer while they load.
 */
class ResultsCallback extends ApiCallback<BrowseFilters> {
    private final ParentBrowseResultsViewModel viewModel;

    ResultsCallback(ParentBrowseResultsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onRequestStarted(String requestId) {
        super.onRequestStarted(requestId);
        viewModel.setFiltersLoading(true);
    }

    @Override
    public void onSuccess(BrowseFilters data) {
        viewModel.setFilterSections(data == null ? null : data.getFilters());
    }

    @Override
    public void onRequestFinished(String requestId) {
        super.onRequestFinished(requestId);
        viewModel.setFiltersLoading(false);
    }
}
