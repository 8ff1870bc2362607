package com.teltania.foursquared.fragments.homepage;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.events.ExploreEvent;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.network.ApiResponse;

/**
 * Hands the home's top picks answer to its view model; a failed request is shown as a network
 * error. Loading ends either way.
 */
final class TopPicksCallback extends ApiCallback<TopPicks> {

    private final HomepageViewModel viewModel;

    TopPicksCallback(HomepageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onSuccess(TopPicks result, ApiResponse<TopPicks> response) {
        super.onSuccess(result, response);
        viewModel.handleTopPicks(result);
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
