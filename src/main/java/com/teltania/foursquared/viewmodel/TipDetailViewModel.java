/*
 * Drives a tip detail screen that starts from a Tip, or only a tip id, passed in a Bundle. It
 * fetches the full tip and supports deleting, flagging, adding a photo and dropping a removed
 * photo, publishing each outcome through BehaviorSubjects. Most operations share one pattern:
 * loadingSubject goes true on subscribe and false on failure or completion. An Action1 field
 * forwards each response to an on…Response method, which shows API errors in a snackbar or updates
 * the tip. The loaded flag, tip and tip id are parceled, so a restored screen that already fetched
 * does not fetch again. actionsFor decides which menu actions a tip offers.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipResponse;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.util.TipActions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public final class TipDetailViewModel implements Parcelable {

    /**
     * Latest tip state, emitted on load, after a fetch, after a photo is added and after one is
     * removed.
     */
    private final BehaviorSubject<Tip> tipSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.create();
    /**
     * Emits the tip only once the server accepted the deletion.
     */
    private final BehaviorSubject<Tip> deletedTipSubject = BehaviorSubject.create();
    private final BehaviorSubject<Tip> updatedTipSubject = BehaviorSubject.create();

    /**
     * Set only after a successful fetch. When a tip is held, load skips the request while this is
     * true, and refresh clears it to force one.
     */
    private boolean loaded;
    private Tip tip;
    private String tipId;

    private final Action1<ApiResponse<Empty>> deleteCallback = new Action1<ApiResponse<Empty>>() {
        @Override
        public void call(ApiResponse<Empty> response) {
            onDeleteResponse(response);
        }
    };
    /**
     * On success the deletion is broadcast through TipActions before the subject emits; both carry
     * the current tip.
     */
    void onDeleteResponse(ApiResponse<Empty> response) {
        ApiError apiError = response.getError();
        if (apiError != null) {
            SnackbarHelper.getInstance().showError(apiError);
        } else {
            TipActions.notifyTipDeleted(tip);
            deletedTipSubject.onNext(tip);
        }
    }

    private final Action1<ApiResponse<Empty>> listActionCallback = new Action1<ApiResponse<Empty>>() {
        @Override
        public void call(ApiResponse<Empty> response) {
            onActionResponse(response);
        }
    };
    /**
     * On success the same tip object is re-emitted as updated; the flag is not recorded on the tip
     * itself.
     */
    void onActionResponse(ApiResponse<Empty> response) {
        ApiError apiError = response.getError();
        if (apiError != null) {
            SnackbarHelper.getInstance().showError(apiError);
        } else {
            updatedTipSubject.onNext(tip);
        }
    }

    private final Action1<ApiResponse<TipResponse>> tipCallback = new Action1<ApiResponse<TipResponse>>() {
        @Override
        public void call(ApiResponse<TipResponse> response) {
            onFetchResponse(response);
        }
    };
    /**
     * Replaces the tip with the server's copy and takes its id before marking it loaded. On an API
     * error the old tip and the loaded flag are kept, so a later load tries again.
     */
    void onFetchResponse(ApiResponse<TipResponse> response) {
        ApiError apiError = response.getError();
        if (apiError != null) {
            SnackbarHelper.getInstance().showError(apiError);
        } else {
            TipResponse tipResponse = response.getResult();
            tip = tipResponse.getTip();
            tipId = tip.getId();
            tipSubject.onNext(tip);
            loaded = true;
        }
    }

    private final Action1<ApiResponse<PhotoResponse>> photoCallback = new Action1<ApiResponse<PhotoResponse>>() {
        @Override
        public void call(ApiResponse<PhotoResponse> response) {
            onPhotoResponse(response);
        }
    };
    /**
     * The photo is attached to the held tip, which is re-emitted so the view shows it.
     */
    void onPhotoResponse(ApiResponse<PhotoResponse> response) {
        ApiError apiError = response.getError();
        if (apiError != null) {
            SnackbarHelper.getInstance().showError(apiError);
        } else {
            PhotoResponse photoResponse = response.getResult();
            Photo photo = photoResponse.getPhoto();
            tip.setPhoto(photo);
            tipSubject.onNext(tip);
        }
    }

    /**
     * Reads the keys "tip" and "tipId"; at least one must be present by the time load runs, or
     * load throws.
     */
    public TipDetailViewModel(final Bundle extras) {
        this.tip = extras.getParcelable("tip");
        this.tipId = extras.getString("tipId");
    }

    /**
     * The order must match writeToParcel: loaded as 1 or 0, then the tip, then the tip id.
     */
    protected TipDetailViewModel(Parcel in) {
        this.loaded = in.readInt() == 1;
        this.tip = in.readParcelable(Tip.class.getClassLoader());
        this.tipId = in.readString();
    }

    public static final Creator<TipDetailViewModel> CREATOR = new Creator<TipDetailViewModel>() {
        @Override
        public TipDetailViewModel createFromParcel(Parcel in) {
            return new TipDetailViewModel(in);
        }

        @Override
        public TipDetailViewModel[] newArray(int size) {
            return new TipDetailViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loaded ? 1 : 0);
        dest.writeParcelable(tip, flags);
        dest.writeString(tipId);
    }

    /**
     * A held tip is shown at once and refetched only if not yet loaded. With only an id, the tip
     * is fetched and nothing is shown until it arrives.
     */
    public void load(LifecycleCallbacks lifecycle) {
        if (tip != null) {
            tipSubject.onNext(tip);
            if (!loaded) {
                fetchTip(lifecycle, tip.getId());
            }
        } else if (!TextUtils.isEmpty(tipId)) {
            fetchTip(lifecycle, tipId);
            return;
        } else {
            throw new IllegalStateException("We require a tip or tipId here");
        }
    }

    public Observable<Tip> observeTip() {
        return tipSubject;
    }

    public Observable<Boolean> observeLoading() {
        return loadingSubject;
    }

    public Observable<Tip> observeDeletedTip() {
        return deletedTipSubject;
    }

    public Observable<Tip> observeUpdatedTip() {
        return updatedTipSubject;
    }

    /**
     * Clearing loaded makes load fetch even when a tip is already held.
     */
    public void refresh(LifecycleCallbacks lifecycle) {
        loaded = false;
        load(lifecycle);
    }

    /**
     * Takes the id as a parameter because on first load only tipId may be set, not tip.
     */
    private void fetchTip(LifecycleCallbacks lifecycle, String tipId) {
        ApiRequests.TipRequest apiRequest = new ApiRequests.TipRequest(tipId, null, LocationHistory.getLastLocation());
        // The loading flag turns true when subscribe runs. A thrown failure clears it through
        // onFetchFailed and success clears it through onFetchFinished; API errors carried in the
        // response are handled in onFetchResponse.
        RequestExecutor.getInstance().<TipResponse>submit(apiRequest)
                .compose(RxUtils.applySchedulers())
                .compose(lifecycle.bindToLifecycle())
                .doOnSubscribe(this::onFetchStarted)
                .subscribe(tipCallback, this::onFetchFailed, this::onFetchFinished);

    }

    void onFetchStarted() {
        loadingSubject.onNext(true);
    }

    /**
     * The throwable is dropped; only the loading state is reset, and no snackbar is shown for it.
     */
    void onFetchFailed(final Throwable e) {
        loadingSubject.onNext(false);
    }

    void onFetchFinished() {
        loadingSubject.onNext(false);
    }

    /**
     * Requires a held tip, since its id names the tip to delete.
     */
    public void deleteTip(LifecycleCallbacks lifecycle) {
        ApiRequest deleteRequest = ApiRequests.deleteTip(tip.getId());
        RequestExecutor.getInstance().<Empty>submit(deleteRequest)
                .compose(RxUtils.applySchedulers())
                .compose(lifecycle.bindToLifecycle())
                .doOnSubscribe(this::onDeleteStarted)
                .subscribe(deleteCallback, this::onDeleteFailed, this::onDeleteFinished);
    }

    void onDeleteStarted() {
        loadingSubject.onNext(true);
    }

    void onDeleteFailed(final Throwable e) {
        loadingSubject.onNext(false);
    }

    void onDeleteFinished() {
        loadingSubject.onNext(false);
    }

    public void performAction(LifecycleCallbacks lifecycle, final int which) {
        Observable<ApiResponse<Empty>> observable;

        // 0 needs no request; other values select a flag reason
        if (which == 0) {
            // A 200 response built locally goes through the same chain, so loading and
            // updatedTipSubject behave as they do for a real request.
            ApiResponse<Empty> response = new ApiResponse<>(200);
            observable = Observable.just(response);
        } else {
            // which = 2 picks values()[1], the second declared reason; a value beyond the number
            // of reasons throws ArrayIndexOutOfBoundsException.
            ApiRequests.FlagTipRequest.Reason spam = ApiRequests.FlagTipRequest.Reason.values()[which - 1];
            ApiRequests.FlagTipRequest listRequest = new ApiRequests.FlagTipRequest(tip.getId(), spam);
            observable = RequestExecutor.getInstance().submit(listRequest);
        }

        observable.compose(RxUtils.applySchedulers())
                .compose(lifecycle.bindToLifecycle())
                .doOnSubscribe(this::onActionStarted)
                .subscribe(listActionCallback, this::onActionFailed, this::onActionFinished);
    }

    void onActionStarted() {
        loadingSubject.onNext(true);
    }

    void onActionFailed(final Throwable e) {
        loadingSubject.onNext(false);
    }

    void onActionFinished() {
        loadingSubject.onNext(false);
    }

    /**
     * Clears the photo only when its id is in the given list; otherwise nothing is emitted.
     */
    public void removePhoto(List<String> photoIds) {
        Photo photo = tip.getPhoto();
        if (photo != null && photoIds.contains(photo.getId())) {
            tip.setPhoto(null);
            tipSubject.onNext(tip);
        }
    }

    /**
     * A null or empty path does nothing. The result arrives in onPhotoResponse, which needs the
     * tip still held.
     */
    public void addPhoto(LifecycleCallbacks lifecycle, final String path) {
        if (!TextUtils.isEmpty(path)) {
            ApiRequests.AddTipPhotoRequest apiRequest = new ApiRequests.AddTipPhotoRequest(
                    LocationHistory.getLastLocation(), tip.getId(), 2, path);

            RequestExecutor.getInstance().<PhotoResponse>submit(apiRequest)
                    .compose(RxUtils.applySchedulers())
                    .compose(lifecycle.bindToLifecycle())
                    .doOnSubscribe(this::onPhotoStarted)
                    .subscribe(photoCallback, this::onPhotoFailed, this::onPhotoFinished);
        }
    }

    void onPhotoStarted() {
        loadingSubject.onNext(true);
    }

    void onPhotoFailed(final Throwable e) {
        loadingSubject.onNext(false);
    }

    void onPhotoFinished() {
        loadingSubject.onNext(false);
    }

    public enum TipAction { SHARE, ADD_TO_LIST, DELETE, FLAG};
    /**
     * A null tip gives an empty list. Logged-in users get SHARE and ADD_TO_LIST, the tip's author
     * gets DELETE, and anyone else gets FLAG; e.g. a logged-in non-author gets [SHARE,
     * ADD_TO_LIST, FLAG].
     */
    public static List<TipAction> actionsFor(final Tip tip) {
        List<TipAction> actions = new ArrayList<>();
        if (tip != null) {
            if (CurrentUserHolder.getInstance().isLoggedIn()) {
                actions.add(TipAction.SHARE);
                actions.add(TipAction.ADD_TO_LIST);
            }

            if (UserUtils.isCurrentUser(tip.getUser())) {
                actions.add(TipAction.DELETE);
            } else {
                actions.add(TipAction.FLAG);
            }
        }

        return actions;
    }
}
