/*
 * Adds photo deletion and flagging to the shared photo gallery, each as an API request that shows
 * a progress message from request start to finish. A successful flag shows a toast. A successful
 * delete shows a snackbar and removes that photo from the gallery. It also sets up the action bar
 * with an up button and a blank title, and passes menu selections to the base class only while
 * EntitySpanFactory.isActive(this) holds.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.ApiRequests.FlagPhotoRequest;
import com.ixtaren.common.app.support.AbsPhotoGalleryFragment;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;

public class PhotoGalleryFragment extends AbsPhotoGalleryFragment {

    /**
     * Holds the callback for the most recent delete, and each call to deletePhoto replaces it.
     */
    private DeletePhotoCallback<FoursquareType> deleteCallback;

    private ApiCallback<Empty> flagCallback = new ApiCallback<Empty>() {
        @Override
        public void onRequestStarted(String method) {
            // Progress text is looked up through the activity-backed context returned below.
            String flagProgress = getContext().getResources().getString(R.string.flag_progress);
            showProgress(flagProgress);
        }

        @Override
        public void onRequestFinished(String method) {
            hideProgress();
        }

        @Override
        public void onSuccess(Empty result) {
            Toast.makeText(getActivity(), getContext().getResources().getString(R.string.flag_photo_toast), Toast.LENGTH_SHORT).show();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The cast assumes an AppCompatActivity host. The bar is configured only when one exists.
        ActionBar bar = activity.getSupportActionBar();

        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(true);
            // Title display stays enabled but is set to a run of spaces, so no title text is
            // visible.
            bar.setTitle("                                        ");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If isActive returns false, the selection is consumed here and never reaches the base
        // class.
        if (EntitySpanFactory.isActive(this)) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void deletePhoto(String photoId) {
        // Each delete gets its own callback bound to its photo id, so a successful response
        // removes exactly that photo.
        deleteCallback = new DeletePhotoCallback<>(photoId);
        ApiClient.getInstance().submit(ApiRequests.deletePhoto(photoId), deleteCallback);
    }

    @Override
    protected void flagPhoto(int flagIndex, String photoId) {
        // UNRELATED is the default, so any index outside 0–5 also flags as UNRELATED. For example,
        // 3 maps to HATE_VIOLENCE and 7 to UNRELATED.
        FlagPhotoRequest.Reason reason = FlagPhotoRequest.Reason.UNRELATED;

        switch (flagIndex) {
            case 0:
                reason = FlagPhotoRequest.Reason.SPAM;
                break;
            case 1:
                reason = FlagPhotoRequest.Reason.NUDITY;
                break;
            case 2:
                reason = FlagPhotoRequest.Reason.BLURRY;
                break;
            case 3:
                reason = FlagPhotoRequest.Reason.HATE_VIOLENCE;
                break;
            case 4:
                reason = FlagPhotoRequest.Reason.ILLEGAL;
                break;
            case 5:
                reason = FlagPhotoRequest.Reason.UNRELATED;
                break;
            default:
                break;
        }

        ApiClient.getInstance().submit(new FlagPhotoRequest(photoId, reason), flagCallback);
    }

    private class DeletePhotoCallback<T extends FoursquareType> extends ApiCallback<Empty> {
        private String photoId;

        DeletePhotoCallback(String photoId) {
            this.photoId = photoId;
        }

        @Override
        public void onRequestStarted(String method) {
            String deleteProgress = getContext().getResources().getString(R.string.delete_progress);
            showProgress(deleteProgress);
        }

        @Override
        public void onRequestFinished(String method) {
            hideProgress();
        }

        @Override
        public void onSuccess(Empty result) {
            // The snackbar is shown first, then the photo is removed locally, but only after the
            // server confirms the delete.
            SnackbarHelper.getInstance().show(R.string.photo_deleted);

            removePhoto(photoId);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }
}
