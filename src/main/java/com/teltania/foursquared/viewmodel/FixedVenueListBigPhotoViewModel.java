/*
 * Holds the top-picks result for a venue list screen, loads it through the API client and tells a
 * listener fragment about each change by property name. loadTopPicks sets the loading flag and
 * subscribes to a request built from the last known location. The response callback clears the
 * flag and passes the result to updateTopPicks, while any error goes to onError, which clears the
 * picks and sets a server-issue error. The picks, the loading flag and the tab key survive
 * parceling, so a recreated screen can call restore to announce them again without a new request.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;

import rx.functions.Action1;

public final class FixedVenueListBigPhotoViewModel extends BaseViewModel implements Parcelable {

    /**
     * Android uses this to rebuild the view model from a parcel; the raw Creator's newArray and
     * createFromParcel forward to the typed createArray and create.
     */
    public static final Parcelable.Creator<FixedVenueListBigPhotoViewModel> CREATOR = new Parcelable.Creator() {
        public FixedVenueListBigPhotoViewModel create(Parcel parcel) {
            return new FixedVenueListBigPhotoViewModel(parcel);
        }

        public FixedVenueListBigPhotoViewModel[] createArray(int count) {
            return new FixedVenueListBigPhotoViewModel[count];
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return create(source);
        }
    };

    /**
     * Null until a response arrives, and set back to null on failure; hasTopPicks reports on it.
     */
    private TopPicks topPicks;
    /**
     * True from the start of loadTopPicks until its response or error arrives; isLoading returns
     * it.
     */
    private boolean topPicksFlag;
    private ApiError errorType;
    private String tabKey;

    public FixedVenueListBigPhotoViewModel() {
    }

    /**
     * Reads what writeToParcel writes, in its order; the error is not written, so it comes back
     * null.
     */
    private FixedVenueListBigPhotoViewModel(Parcel in) {
        super(in);
        topPicks = in.readParcelable(TopPicks.class.getClassLoader());
        topPicksFlag = in.readInt() == 1;
        tabKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeParcelable(topPicks, flags);
        // The boolean goes through the parcel as 1 or 0, and the parcel constructor reads any
        // value other than 1 as false.
        parcel.writeInt(topPicksFlag ? 1 : 0);
        parcel.writeString(tabKey);
    }


    public TopPicks getTopPicks() {
        return topPicks;
    }

    public void setTopPicks(TopPicks topPicks) {
        this.topPicks = topPicks;
        notifyPropertyChanged("TOP_PICKS");
    }

    public void setError(ApiError errorType) {
        this.errorType = errorType;
        notifyPropertyChanged("ERROR");
    }

    @Override
    public boolean isLoading() {
        return topPicksFlag;
    }


    @Override
    public void notifyAllPropertiesChanged() {
        super.notifyAllPropertiesChanged();
        notifyPropertyChanged("TOP_PICKS");
        notifyPropertyChanged("ERROR");
        notifyPropertyChanged("IS_LOADING");
    }

    /**
     * Requests up to limit top picks for the geohash and category, using the last known location.
     * The flag is set and IS_LOADING announced before subscribing, so the listener can show
     * progress at once. The observable is passed through RxUtils.applySchedulers and then the
     * caller's bindToLifecycle transformer before results reach topPicksCallback or errorCallback.
     */
    public void loadTopPicks(LifecycleCallbacks context, String geohash, String markerCategory, int limit) {
        FoursquareLocation foursquareLocation = LocationHistory.getLastLocation();
        ApiRequests.TopPicksRequest request = new ApiRequests.TopPicksRequest(foursquareLocation, geohash, markerCategory, limit);
        topPicksFlag = true;
        notifyPropertyChanged("IS_LOADING");

        ApiClient.getInstance().<TopPicks>toObservable(request).compose(RxUtils.applySchedulers()).compose(context.bindToLifecycle()).subscribe(topPicksCallback, errorCallback);
    }

    /**
     * Every failure ends loading, drops any earlier picks and reports ApiError.SERVER_ISSUE,
     * whatever the Throwable was.
     */
    void onError(Throwable t) {
        topPicksFlag = false;
        notifyPropertyChanged("IS_LOADING");
        setTopPicks(null);
        setError(ApiError.SERVER_ISSUE);
    }

    public String getTabKey() { return tabKey; }

    public boolean hasTopPicks() {
        return topPicks != null;
    }

    /**
     * Shows the picks a retained view model already holds, without a request.
     */
    public void restore() {
        notifyAllPropertiesChanged();
    }

    /**
     * The fragment whose property changes this view model announces.
     */
    public void setFragment(BaseFragment fragment) {
        setListener(fragment);
    }

    private final Action1<ApiResponse<TopPicks>> topPicksCallback = new Action1<ApiResponse<TopPicks>>() {
        @Override
        public void call(ApiResponse<TopPicks> topPicksApiResponse) {
            handleResponse(topPicksApiResponse);
        }

        // The result is assigned directly before updateTopPicks, so a null result leaves topPicks
        // null, and updateTopPicks then announces ERROR rather than TOP_PICKS.
        public void handleResponse(ApiResponse<TopPicks> response) {
            topPicksFlag = false;
            notifyPropertyChanged("IS_LOADING");
            topPicks = response.getResult();
            updateTopPicks(topPicks);
        }
    };

    /**
     * A method reference, so request failures share onError's handling.
     */
    private final Action1<Throwable> errorCallback = this::onError;

    /**
     * Non-null picks go through setTopPicks, which stores them and announces TOP_PICKS.
     */
    public void updateTopPicks(TopPicks topPicks) {
        if (topPicks != null) {
            setTopPicks(topPicks);
        } else {
            // No results: clear the error state and notify listeners
            setError(ApiError.NO_ERROR);
            notifyPropertyChanged("ERROR");
        }
    }
}
