package com.teltania.foursquared.wearable;

import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.network.ApiResponse;

import rx.functions.Action1;

/**
 * The one answer handler of ExploreActivity's loader: a successful answer with a result group
 * becomes the loader's results; then the finished signal tells whether results came.
 */
final class ResponseCallback implements Action1<ApiResponse<BrowseExplore>> {

    private final ExploreActivity.ExploreLoader loader;

    ResponseCallback(ExploreActivity.ExploreLoader loader) {
        this.loader = loader;
    }

    @Override
    public void call(ApiResponse<BrowseExplore> response) {
        BrowseExplore explore = response.getResult();
        if (response.isSuccessful() && explore != null && explore.getGroup() != null) {
            loader.setResults(explore.getGroup().getItems());
            loader.finishedSubject.onNext(true);
        } else {
            loader.finishedSubject.onNext(false);
        }
    }
}
