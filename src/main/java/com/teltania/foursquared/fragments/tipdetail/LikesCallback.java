package com.teltania.foursquared.fragments.tipdetail;

import android.content.Context;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.LikesResponse;
import com.ixtaren.network.ApiResponse;

/**
 * Answers a request for the tip's likes; the view model takes the likes that come back.
 */
final class LikesCallback extends ResponseCallback<LikesResponse> {
    private final TipDetailViewModel viewModel;

    LikesCallback(TipDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onSuccess(LikesResponse result, ApiResponse<LikesResponse> response) {
        super.onSuccess(result, response);
        viewModel.setTipLikes(result.getLikes());
    }
}
