package com.teltania.foursquared.fragments;

import com.ixtaren.core.error.ErrorType;
import com.ixtaren.core.views.EmptyReason;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.ResponseV2;

/**
 * A pane of ParentBrowseFragment that shows the explore results (the list or the map); the
 * browse fragment hands it each answer.
 */
interface ExploreResultsListener {

    void showEmpty(String message, EmptyReason reason);

    void onLocationChanged(String latLon);

    void onRequestSuccess(String requestType);

    void onRequestError(String requestType, ErrorType error);

    void onExploreResult(BrowseExplore explore, ResponseV2.Meta meta);
}
