/*
 * Reports the course of one explore request to ParentBrowseFragment's searchRecommendationsState
 * and to the results pane currently on screen. onStart marks the search incomplete and calls the
 * pane's onLocationChanged with null. onSuccess and onFail mark it complete and pass on the
 * results or an error type. onComplete also marks it complete and clears refreshing.
 */
package com.teltania.foursquared.fragments;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.error.ErrorType;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestError;

/**
 * The answer to ParentBrowseFragment's explore request: it marks the search finished and hands
 * the results (or the error) to the pane showing them.
 */
class ExploreCallback extends ResponseCallback<BrowseExplore> {

    private final ParentBrowseFragment fragment;

    ExploreCallback(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.searchRecommendationsState.setSearchComplete(false);
        // The pane is looked up on each callback rather than kept, and only while the fragment has
        // a view. With no view, the state is still updated but nothing is shown.
        ExploreResultsListener results = fragment.getView() != null ? fragment.getCurrentResultsFragment() : null;
        if (results != null) {
            results.onLocationChanged(null);
        }
    }

    @Override
    public void onSuccess(BrowseExplore result, ApiResponse<BrowseExplore> response) {
        super.onSuccess(result, response);
        fragment.searchRecommendationsState.setSearchComplete(true);
        // Results count as loaded only when the request was set to fetch from the cache.
        fragment.searchRecommendationsState.setLoadedResults(fragment.searchRecommendationsState.isFetchFromCache());
        ExploreResultsListener results = fragment.getView() != null ? fragment.getCurrentResultsFragment() : null;
        if (results != null) {
            // When response is null, an empty Meta is passed in its place.
            results.onExploreResult(result, response != null ? response.getMeta() : new ResponseV2.Meta());
            results.onRequestSuccess(getRequestId());
        }
    }

    @Override
    public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<BrowseExplore> response,
                       RequestError requestError) {
        fragment.searchRecommendationsState.setSearchComplete(true);
        ExploreResultsListener results = fragment.getView() != null ? fragment.getCurrentResultsFragment() : null;
        if (results != null) {
            // Only NETWORK_UNAVAILABLE keeps its own type; any other request error, including
            // null, is shown as SERVER_ERROR.
            results.onRequestError(requestId, requestError == RequestError.NETWORK_UNAVAILABLE
                    ? ErrorType.NETWORK_UNAVAILABLE : ErrorType.SERVER_ERROR);
        }
    }

    @Override
    public void onComplete(boolean success) {
        fragment.searchRecommendationsState.setSearchComplete(true);
        fragment.searchRecommendationsState.setRefreshing(false);
    }
}
