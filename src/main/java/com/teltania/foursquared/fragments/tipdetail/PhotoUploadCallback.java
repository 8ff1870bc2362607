package com.teltania.foursquared.fragments.tipdetail;

import android.content.Context;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.network.ApiResponse;

/**
 * Answers the upload of a photo to the tip: the attach-photo progress shows while it runs, and the
 * photo that comes back is put on the tip.
 */
final class PhotoUploadCallback extends ResponseCallback<PhotoResponse> {
    private final TipDetailViewModel viewModel;

    PhotoUploadCallback(TipDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onStart() {
        viewModel.setAttachPhotoLoading(true);
    }

    @Override
    public void onSuccess(PhotoResponse result, ApiResponse<PhotoResponse> response) {
        super.onSuccess(result, response);
        final Photo photo = result.getPhoto();
        viewModel.getTip().setPhoto(photo);
        viewModel.setTipPhoto(photo);
    }

    @Override
    public void onComplete(boolean success) {
        viewModel.setAttachPhotoLoading(false);
    }
}
