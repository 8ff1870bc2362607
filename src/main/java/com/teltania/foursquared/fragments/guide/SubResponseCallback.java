package com.teltania.foursquared.fragments.guide;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.SubResponse;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.network.ApiResponse;

/**
 * Answers a list looked up by canonical URL: the URL resolves to a "list" sub-response holding the
 * list, which is then published like a fetched one.
 */
final class SubResponseCallback extends ApiCallback<SubResponse> {
    private final GuideViewModel viewModel;

    SubResponseCallback(GuideViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.context;
    }

    @Override
    public void onSuccess(SubResponse result, ApiResponse<SubResponse> response) {
        super.onSuccess(result, response);
        final String type = result.getType();
        if (!"list".equals(type)) {
            throw new IllegalStateException("Only the 'list' type can be handled here. Got " + type);
        }
        final TipList list = ((TipListResponse) result.getSubResponse().getResult()).getList();
        viewModel.publish(list, list.getName());
    }
}
