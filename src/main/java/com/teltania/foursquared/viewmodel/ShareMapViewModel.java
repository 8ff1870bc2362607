/*
 * Loads the shares shown on a map screen, either from one tip list (when a list id was passed) or
 * from the signed-in user's saved shares, and publishes them. Both response shapes are turned into
 * a SharesOrError that holds either shares or an error. That result is stored and pushed to a
 * BehaviorSubject, so late subscribers still receive it. load replays a stored result instead of
 * fetching again, and the stored result survives parceling. trackShareClick reads the stored
 * result to find a clicked item's position.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.UserRequests;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SharesList;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class ShareMapViewModel implements Parcelable {

    /**
     * Extra keys are prefixed with the fully qualified class name, e.g.
     * "com.teltania.foursquared.viewmodel.ShareMapViewModel.EXTRA_TITLE", so they cannot collide
     * with other extras in the same Bundle.
     */
    private static final String className = ShareMapViewModel.class.getName();
    public static final String EXTRA_TITLE = className + ".EXTRA_TITLE";
    public static final String EXTRA_LIST_ID = className + ".EXTRA_LIST_ID";
    public static final String EXTRA_SORT_TYPE = className + ".EXTRA_SORT_TYPE";

    /**
     * An API error becomes an error-only result. Otherwise each level of the response must be
     * present, and a missing level throws; inside map that throw reaches errorSubscriber as
     * onError.
     */
    private static final Func1<ApiResponse<TipListResponse>, SharesOrError> tipListToShares = response -> {
        ApiError result = response.getError();
        if (result != null) {
            return new SharesOrError(null, result);
        }
        TipListResponse tipListResponse = response.getResult();
        if (tipListResponse == null) {
            throw new IllegalStateException("No response");
        }
        TipList tipList = tipListResponse.getList();
        if (tipList == null) {
            throw new IllegalStateException("No tip list");
        }
        Group<Share> listItems = tipList.getListItems();
        if (listItems == null) {
            throw new IllegalStateException("No list items");
        }
        return new SharesOrError(listItems, null);
    };

    /**
     * Same contract as tipListToShares, for the saved-shares response, where the shares sit
     * directly on the result.
     */
    private static final Func1<ApiResponse<SharesList>, SharesOrError> sharesListToShares = response -> {
        ApiError result = response.getError();
        if (result != null) {
            return new SharesOrError(null, result);
        }
        SharesList tipList = response.getResult();
        if (tipList == null) {
            throw new IllegalStateException("No sharesList");
        }
        Group<Share> shares = tipList.getShares();
        if (shares == null) {
            throw new IllegalStateException("No shares");
        }
        return new SharesOrError(shares, null);
    };

    /**
     * A BehaviorSubject re-emits its latest value to each new subscriber, so a view that
     * subscribes after the fetch still gets the result.
     */
    private final BehaviorSubject<SharesOrError> sharesOrErrorSubject = BehaviorSubject.create();
    private final BehaviorSubject<String> titleSubject = BehaviorSubject.create();

    /**
     * Every mapped result, whether shares or an API error, is both stored and published.
     */
    private final Action1<SharesOrError> resultSubscriber = new Action1<SharesOrError>() {
        @Override
        public void call(SharesOrError sharesOrError) {
            setSharesOrError(sharesOrError);
        }
    };

    // A failed request or malformed response publishes an error result, so the retry card shows.
    private final Action1<Throwable> errorSubscriber =
            throwable -> setSharesOrError(new SharesOrError(null, ApiError.CLIENT_UNKNOWN));

    private String title;
    private String listId;
    private String sortType;
    /**
     * Stays null until the first result arrives; load uses that null to decide between fetching
     * and replaying.
     */
    private SharesOrError sharesOrError;

    /**
     * Any extra may be absent; a null list id makes fetchShares request saved shares instead.
     */
    public ShareMapViewModel(Bundle extras) {
        this.title = extras.getString(EXTRA_TITLE);
        this.listId = extras.getString(EXTRA_LIST_ID);
        this.sortType = extras.getString(EXTRA_SORT_TYPE);
    }

    /**
     * Called again after a restore from a Parcel, it republishes the stored result without a
     * network request.
     */
    public void load(LifecycleCallbacks lifecycle) {
        setTitle(this.title);
        if (this.sharesOrError != null) {
            setSharesOrError(this.sharesOrError);
        } else {
            fetchShares(lifecycle);
        }
    }

    /**
     * Both branches send the last known location and the stored sort type. Each binds the request
     * to the lifecycle, applies the RxUtils schedulers and ends in the same two subscribers.
     */
    public void fetchShares(LifecycleCallbacks lifecycle) {
        if (this.listId != null) {
            ApiRequests.TipListRequest apiRequest = new ApiRequests.TipListRequest(this.listId, 500, 0,
                    LocationHistory.getLastLocation(), "", this.sortType);
            RequestExecutor.getInstance().<TipListResponse>submit(apiRequest)
                    .map(tipListToShares)
                    .compose(lifecycle.bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(resultSubscriber, errorSubscriber);
        } else {
            // Saved shares belong to the signed-in user. The current time is sent in whole
            // seconds, truncated, e.g. 12,345 ms becomes 12.
            ApiRequest apiRequest = UserRequests.savedShares(SessionManager.getInstance().getUserId(),
                    LocationHistory.getLastLocation(), 0, 500,
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()), this.sortType);
            RequestExecutor.getInstance().<SharesList>submit(apiRequest)
                    .map(sharesListToShares)
                    .compose(lifecycle.bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(resultSubscriber, errorSubscriber);
        }
    }

    /**
     * Returns the subject itself, so a subscriber gets the latest result at once and every later
     * one.
     */
    public Observable<SharesOrError> observeSharesOrError() {
        return sharesOrErrorSubject;
    }

    /**
     * Emits the title held at call time once; later setTitle calls don't reach this observable.
     */
    public Observable<String> observeTitle() {
        return Observable.just(this.title);
    }

    /**
     * Requires a published result, because sharesOrError is dereferenced. The screen name depends
     * on whether a list id was given, and position stays -1 when the stored result carries no
     * shares.
     */
    public void trackShareClick(final Share item) {
        String screenName = this.listId != null ? "list-map" : "saves-map";
        int position = -1;
        Group<Share> shares = sharesOrError.shares;
        if (shares != null) {
            position = shares.indexOf(item);
        }
        ActionLogger.getInstance().log(ActionFactory.MapActions.shareClicked(screenName, position));
    }

    private void setTitle(String title) {
        this.title = title;
        this.titleSubject.onNext(title);
    }

    private void setSharesOrError(SharesOrError sharesOrError) {
        this.sharesOrError = sharesOrError;
        this.sharesOrErrorSubject.onNext(sharesOrError);
    }

    /**
     * Reads in the same order writeToParcel writes. The stored result comes back, so load can
     * replay it without a request.
     */
    protected ShareMapViewModel(Parcel in) {
        title = in.readString();
        listId = in.readString();
        sortType = in.readString();
        this.sharesOrError = in.readParcelable(SharesOrError.class.getClassLoader());
    }

    public static final Creator<ShareMapViewModel> CREATOR = new Creator<ShareMapViewModel>() {
        @Override
        public ShareMapViewModel createFromParcel(Parcel in) {
            return new ShareMapViewModel(in);
        }

        @Override
        public ShareMapViewModel[] newArray(int size) {
            return new ShareMapViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(listId);
        dest.writeString(sortType);
        // Writes null when nothing has been fetched yet, which makes load fetch after a restore.
        dest.writeParcelable(sharesOrError, flags);
    }

    /**
     * The mapping functions and errorSubscriber each set exactly one of the two fields.
     */
    public static class SharesOrError implements Parcelable {
        public final Group<Share> shares;
        public final ApiError error;

        SharesOrError(Group<Share> shares, ApiError error) {
            this.shares = shares;
            this.error = error;
        }

        protected SharesOrError(Parcel in) {
            this.shares = in.readParcelable(Group.class.getClassLoader());
            final int error = in.readInt();
            // A negative ordinal marks a missing error
            if (error >= 0 ) {
                // The enum is rebuilt from the ordinal written by writeToParcel, so both sides
                // must use the same ApiError constant order.
                this.error = ApiError.values()[error];
            } else {
                this.error = null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.shares, flags);
            if (this.error != null) {
                dest.writeInt(this.error.ordinal());
            } else {
                // -1 means no error, matching the non-negative check on read.
                dest.writeInt(-1);
            }
        }

        public static final Creator<SharesOrError> CREATOR = new Creator<SharesOrError>() {
            @Override
            public SharesOrError createFromParcel(Parcel in) {
                return new SharesOrError(in);
            }

            @Override
            public SharesOrError[] newArray(int size) {
                return new SharesOrError[size];
            }
        };
    }
}
