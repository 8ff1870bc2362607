package com.teltania.foursquared.fragments.homepage;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.DialpadResponse;
import com.ixtaren.network.ApiResponse;

/**
 * The server's dial pad for the location replaces the quick searches of the home's "more" grid;
 * an empty or failed answer keeps the built-in ones.
 */
final class DialpadCallback extends ApiCallback<DialpadResponse> {

    private final HomepageViewModel viewModel;

    DialpadCallback(HomepageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onSuccess(DialpadResponse result, ApiResponse<DialpadResponse> response) {
        super.onSuccess(result, response);
        if (result.getDialpad() != null && !result.getDialpad().isEmpty()) {
            viewModel.setSecondaryQuickSearches(result.getDialpad());
        }
    }

    @Override
    public void onRequestFailed(String errorMessage) {
    }
}
