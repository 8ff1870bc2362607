package com.teltania.foursquared.wearable;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.wearable.api.RecommendationRequests.RecommendationRequest;

import rx.functions.Func1;

/**
 * Asks for the recommendations around the location, ten as in the other searches, and waits for
 * the answer (the load runs off the main thread).
 */
final class NearbyResultsMapper implements Func1<FoursquareLocation, ApiResponse<BrowseExplore>> {

    private final ExploreActivity.ExploreLoader loader;

    NearbyResultsMapper(ExploreActivity.ExploreLoader loader) {
        this.loader = loader;
    }

    @Override
    public ApiResponse<BrowseExplore> call(FoursquareLocation location) {
        return RequestExecutor.getInstance().execute(new RecommendationRequest()
                .setLatLng(location)
                .setLimit(10)
                .build());
    }
}
