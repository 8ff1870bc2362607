/*
 * Receives a list response from the API and hands its list to the view model. getContext lends the
 * base callback the view model's context.
 */
package com.teltania.foursquared.fragments.guide;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.network.ApiResponse;

/**
 * Publishes the list a list request (tips, follow, unfollow) answers with, titled with its name.
 */
final class TipListCallback extends ApiCallback<TipListResponse> {
    private final GuideViewModel viewModel;

    TipListCallback(GuideViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.context;
    }

    @Override
    public void onSuccess(TipListResponse result, ApiResponse<TipListResponse> response) {
        // The base handling runs first. A response whose list is null is then ignored, and nothing
        // is published.
        super.onSuccess(result, response);
        if (result.getList() != null) {
            viewModel.publish(result.getList(), result.getList().getName());
        }
    }
}
