package com.teltania.foursquared.wearable;

import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.ApiResponse;

import rx.functions.Func1;

/**
 * The answer to the explore request rebuilt from a deep-link URL, as the explore answer the loader's callback takes.
 */
final class UrlResponseMapper implements Func1<ApiResponse<? extends FoursquareType>, ApiResponse<BrowseExplore>> {

    private final ExploreActivity.ExploreLoader loader;

    UrlResponseMapper(ExploreActivity.ExploreLoader loader) {
        this.loader = loader;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ApiResponse<BrowseExplore> call(ApiResponse<? extends FoursquareType> response) {
        // The request's type is BrowseExplore, so a parsed result is one.
        return (ApiResponse<BrowseExplore>) response;
    }
}
