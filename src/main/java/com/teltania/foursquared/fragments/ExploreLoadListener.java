/*
 * Lets a pane implement ExploreResultsListener through four load events: each default method maps
 * a results callback onto one of them.
 */
package com.teltania.foursquared.fragments;

import com.ixtaren.core.error.ErrorType;
import com.ixtaren.core.views.EmptyReason;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.ResponseV2;

/**
 * The map's form of ExploreResultsListener: it hears when loading starts and ends, errors and the
 * results.
 */
interface ExploreLoadListener extends ExploreResultsListener {

    void onLoadingStarted(String request);

    void onLoadingFinished(String request);

    void onLoadError(String request, ErrorType errorType);

    void onExploreLoaded(BrowseExplore explore, ResponseV2.Meta meta);

    @Override
    default void showEmpty(String message, EmptyReason reason) {
        // The message becomes the request argument of onLoadError. Only NO_LOCATION keeps its
        // meaning; every other reason is reported as SERVER_ERROR.
        onLoadError(message, reason == EmptyReason.NO_LOCATION ? ErrorType.NO_LOCATION : ErrorType.SERVER_ERROR);
    }

    @Override
    default void onLocationChanged(String latLon) {
        // A location change starts a load, with latLon passed as the request.
        onLoadingStarted(latLon);
    }

    @Override
    default void onRequestSuccess(String requestType) {
        onLoadingFinished(requestType);
    }

    @Override
    default void onRequestError(String requestType, ErrorType error) {
        onLoadError(requestType, error);
    }

    @Override
    default void onExploreResult(BrowseExplore explore, ResponseV2.Meta meta) {
        onExploreLoaded(explore, meta);
    }
}
