/*
 * Receives the browse-suggestions response for HomepageViewModel and turns each outcome into
 * view-model calls: the suggestions themselves, an error code, or the end of loading. The view
 * model also supplies the context that the callback reports.
 */
package com.teltania.foursquared.fragments.homepage;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.events.ExploreEvent;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.BrowseSuggestions;
import com.ixtaren.network.ApiResponse;

/**
 * Hands the home's browse suggestions to its view model, each item knowing the section it is
 * listed in; a failed request is shown as a network error. Loading ends either way.
 */
final class BrowseSuggestionsCallback extends ApiCallback<BrowseSuggestions> {

    private final HomepageViewModel viewModel;

    BrowseSuggestionsCallback(HomepageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onSuccess(BrowseSuggestions result, ApiResponse<BrowseSuggestions> response) {
        super.onSuccess(result, response);
        // A missing or empty result list is not shown as a network failure. The view model gets
        // NO_ERROR, and the suggestions it already holds are left unchanged.
        if (result == null || result.getResults() == null || result.getResults().isEmpty()) {
            viewModel.setError(ExploreEvent.NO_ERROR);
            return;
        }
        // Links every item to the section that contains it before the result reaches the view
        // model. Results whose sections are null are skipped, so their items get no parent.
        for (BrowseExploreResult exploreResult : result.getResults()) {
            if (exploreResult.getSections() != null) {
                for (BrowseExploreSection section : exploreResult.getSections()) {
                    for (BrowseExploreItem item : section.getItems()) {
                        item.setParent(section);
                    }
                }
            }
        }
        viewModel.setBrowseSuggestions(result);
    }

    @Override
    public void onRequestFailed(String errorMessage) {
        viewModel.setError(ExploreEvent.NETWORK_UNAVAILABLE);
    }

    @Override
    public void onComplete(String errorMessage) {
        viewModel.setLoading(false);
    }
}
