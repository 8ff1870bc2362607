package com.teltania.foursquared.wearable;

import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestError;

import rx.functions.Func1;

/**
 * Turns a failed retail-mode load into a failed answer, so the loader's callback reports it: no
 * location when none is known, else an unknown client error.
 */
final class NearbyErrorMapper implements Func1<Throwable, ApiResponse<BrowseExplore>> {

    private final ExploreActivity.ExploreLoader loader;

    NearbyErrorMapper(ExploreActivity.ExploreLoader loader) {
        this.loader = loader;
    }

    @Override
    public ApiResponse<BrowseExplore> call(Throwable throwable) {
        ApiError error = LocationProvider.getLastLocation() == null ? ApiError.NO_LOCATION : ApiError.CLIENT_UNKNOWN;
        return new ApiResponse<>(null, 0, null, error, RequestError.IO_ERROR, null);
    }
}
