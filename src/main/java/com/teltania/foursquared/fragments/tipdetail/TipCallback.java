package com.teltania.foursquared.fragments.tipdetail;

import android.content.Context;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.TipResponse;
import com.ixtaren.network.ApiResponse;

/**
 * Answers the tip detail request: the view model is loading while it runs and takes the tip that
 * comes back.
 */
final class TipCallback extends ResponseCallback<TipResponse> {
    private final TipDetailViewModel viewModel;

    TipCallback(TipDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onStart() {
        viewModel.setLoading(true);
    }

    @Override
    public void onSuccess(TipResponse result, ApiResponse<TipResponse> response) {
        super.onSuccess(result, response);
        viewModel.setTip(result.getTip());
    }

    @Override
    public void onComplete(boolean success) {
        viewModel.setLoading(false);
    }
}
