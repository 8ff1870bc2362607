package com.teltania.foursquared.wearable;

import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.ApiResponse;

import rx.functions.Func1;

/**
 * The answer to the search for a quick search's filters or for given venue ids, as the explore answer the loader's callback takes.
 */
final class SearchResponseMapper implements Func1<ApiResponse<? extends FoursquareType>, ApiResponse<BrowseExplore>> {

    private final ExploreActivity.ExploreLoader loader;

    SearchResponseMapper(ExploreActivity.ExploreLoader loader) {
        this.loader = loader;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ApiResponse<BrowseExplore> call(ApiResponse<? extends FoursquareType> response) {
        // The request's type is BrowseExplore, so a parsed result is one.
        return (ApiResponse<BrowseExplore>) response;
    }
}
