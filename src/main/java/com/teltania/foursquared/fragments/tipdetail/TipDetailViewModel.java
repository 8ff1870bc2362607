/*
 * Holds the display state of a tip detail screen. Each setter stores a value and fires a named
 * property-change notification. setTip derives the title, action bar color, view count, likes and
 * saves from one tip in a single pass. fetch and uploadPhoto send requests through the shared
 * RequestExecutor. Their results go to callback objects that are each built with this view model.
 */
package com.teltania.foursquared.fragments.tipdetail;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtaren.network.RequestExecutor;
import com.ixtaren.core.util.FileUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.common.api.PhotoApi;
import com.ixtaren.common.api.PhotoUploadType;
import com.ixtaren.common.api.TipDetailRequest;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.LikesResponse;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipResponse;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.FragmentUtils;

import java.io.File;

public class TipDetailViewModel extends BaseViewModel {

    /**
     * Used as the log tag when uploadPhoto gets no path.
     */
    private static final String logTag = TipDetailViewModel.class.getSimpleName();

    private String title;

    private int actionBarColor;

    private int tipViewsCount;

    private Groups<User> tipLikes;

    private Groups<Share> tipSaves;

    /**
     * Package-private, but within this class it is assigned only by setTip, which also refreshes
     * the derived fields.
     */
    Tip tip;

    /**
     * Kept only so fetch can derive the request source from it.
     */
    private Fragment fragment;

    private Photo tipPhoto;

    private boolean attachPhotoLoading;

    /**
     * Its isLoading state is what fetch checks to avoid sending duplicate requests.
     */
    private final ResponseCallback<TipResponse> tipResponseCallback = new TipCallback(this);

    private final ResponseCallback<PhotoResponse> photoCallback = new PhotoUploadCallback(this);

    private ResponseCallback<LikesResponse> likesCallback = new LikesCallback(this);

    public TipDetailViewModel(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged("TITLE");
    }

    public int getActionBarColor() {
        return actionBarColor;
    }

    public void setActionBarColor(int actionBarColor) {
        this.actionBarColor = actionBarColor;
        notifyPropertyChanged("ACTION_BAR_COLOR");
    }

    public int getTipViewsCount() {
        return tipViewsCount;
    }

    public void setTipViewsCount(int tipViewsCount) {
        this.tipViewsCount = tipViewsCount;
        notifyPropertyChanged("TIP_VIEWS_COUNT");
    }

    public Groups<User> getTipLikes() {
        return tipLikes;
    }

    public void setTipLikes(Groups<User> tipLikes) {
        this.tipLikes = tipLikes;
        notifyPropertyChanged("TIP_LIKES");
    }

    public Groups<Share> getTipSaves() {
        return tipSaves;
    }

    public void setTipSaves(Groups<Share> tipSaves) {
        this.tipSaves = tipSaves;
        notifyPropertyChanged("TIP_SAVES");
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;

        // A null tip leaves title, color, counts, likes and saves at their previous values, yet
        // TIP is still announced below.
        if (this.tip != null) {
            // The special check comes first, so a merchant special always gets the special title
            // even if it carries its own. It is also the only case that changes the action bar
            // color; other tips keep whatever color was set before.
            final boolean isSpecial = "merchant_special".equals(this.tip.getType());
            final String tipTitle = tip.getTitle();
            if (isSpecial) {
                setTitle(getContext().getString(R.string.tip_detail_special));
                setActionBarColor(getContext().getResources().getColor(R.color.batman_dark_orange));
            } else if (TextUtils.isEmpty(tipTitle)) {
                setTitle(getContext().getString(R.string.tip_detail));
            } else {
                setTitle(tipTitle);
            }

            setTipViewsCount(this.tip.getViewCount());
            setTipLikes(this.tip.getLikes());
            setTipSaves(this.tip.getSaves());
        }

        notifyPropertyChanged("TIP");
    }

    public void setTipPhoto(Photo photo) {
        this.tipPhoto = photo;
        notifyPropertyChanged("TIP_PHOTO");
    }

    public boolean isAttachPhotoLoading() {
        return attachPhotoLoading;
    }

    public void setAttachPhotoLoading(boolean attachPhotoLoading) {
        this.attachPhotoLoading = attachPhotoLoading;
        notifyPropertyChanged("ATTACH_PHOTO_LOADING");
    }

    @Override
    public void notifyAllPropertiesChanged() {
        // The base class notifies first, then every property this class owns is re-announced so
        // bound views can redraw from scratch.
        super.notifyAllPropertiesChanged();

        notifyPropertyChanged("TITLE");
        notifyPropertyChanged("ACTION_BAR_COLOR");
        notifyPropertyChanged("TIP_VIEWS_COUNT");
        notifyPropertyChanged("TIP_LIKES");
        notifyPropertyChanged("TIP_SAVES");
        notifyPropertyChanged("TIP");
        notifyPropertyChanged("TIP_PHOTO");
        notifyPropertyChanged("ATTACH_PHOTO_LOADING");
    }

    // Skips the request while one is still running, unless forced.
    public void fetch(String id, boolean force) {
        // With force false and a tip request still loading, nothing is sent. With force true, a
        // second request goes out even while the first runs.
        if (!tipResponseCallback.isLoading() || force) {
            RequestExecutor.getInstance().execute(getContext(),
                    new TipDetailRequest(id, FragmentUtils.getRequestSource(fragment),
                            AppComponent.getInstance().getLastLocation(getContext())),
                    tipResponseCallback);
        }
    }

    public void uploadPhoto(String photoPath) {
        // A null or empty path is logged and dropped without touching the network.
        if (TextUtils.isEmpty(photoPath)) {
            Logger.log(logTag, "something wrong happened, no image path");
            return;
        }

        byte[] image = null;
        // A read failure only prints the stack trace and leaves image null, so no upload is sent.
        // The bytes themselves are never passed on, because the request takes the path; the read
        // only decides whether to upload.
        try {
            image = FileUtils.readBytes(new File(photoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (image != null) {
            // Requires a tip to be set, since its id names the upload target. The photo is sent as
            // a tip photo along with the last known location.
            final PhotoApi.PhotoUploadRequest request = new PhotoApi.PhotoUploadRequest(
                    AppComponent.getInstance().getLastLocation(getContext()),
                    getTip().getId(),
                    PhotoUploadType.TIP_PHOTO,
                    photoPath);
            RequestExecutor.getInstance().execute(getContext(), request, photoCallback);
        }
    }
}
