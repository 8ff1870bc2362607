/*
 * Holds a geo's top picks for a screen, namely a title, the picks and the request id of the last
 * response. Changes to title and picks are announced as named properties ("TITLE", "TOP_PICKS")
 * through BaseViewModel. fetchTopPicks runs the request and records its request id. It keeps the
 * "TOP_PICKS" flag raised while the request runs and maps the response to its TopPicks on the main
 * thread. loadTopPicks also stores the result. These fields are parceled after BaseViewModel's
 * own.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.lib.types.TopPicksResponse;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class TopPicksGeoViewModel extends BaseViewModel {

    private String title;
    private TopPicks topPicks;
    private String requestId;

    public TopPicksGeoViewModel() {
        super();
    }

    /**
     * Reads after super(in), in the order writeToParcel writes.
     */
    public TopPicksGeoViewModel(Parcel in) {
        super(in);
        title = in.readString();
        topPicks = in.readParcelable(TopPicks.class.getClassLoader());
        requestId = in.readString();
    }

    public static final Parcelable.Creator<TopPicksGeoViewModel> CREATOR = new Parcelable.Creator<TopPicksGeoViewModel>() {
        @Override
        public TopPicksGeoViewModel createFromParcel(Parcel in) {
            return new TopPicksGeoViewModel(in);
        }

        @Override
        public TopPicksGeoViewModel[] newArray(int size) {
            return new TopPicksGeoViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeParcelable(topPicks, flags);
        dest.writeString(requestId);
    }

    public String getTitle() { return title; }
    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged("TITLE");
    }

    public TopPicks getTopPicks() { return topPicks; }
    public void setTopPicks(TopPicks topPicks) {
        this.topPicks = topPicks;
        notifyPropertyChanged("TOP_PICKS");

    }

    public String getRequestId() { return requestId; }
    /**
     * Not announced as a property, unlike title and picks.
     */
    public void setRequestId(String requestId) { this.requestId = requestId; }

    /**
     * False for null picks, null results or an empty results list.
     */
    public boolean hasResults() {
        return topPicks != null && topPicks.getResults() != null && topPicks.getResults().size() > 0;
    }

    @Override
    public void notifyAllPropertiesChanged() {
        super.notifyAllPropertiesChanged();
        notifyPropertyChanged("TITLE");
        notifyPropertyChanged("TOP_PICKS");
    }

    /**
     * Tells the listener about every property again, e.g. after the screen was recreated.
     */
    public void publishAll() {
        notifyAllPropertiesChanged();
    }

    /**
     * True once top picks have been loaded (a restored model keeps them).
     */
    public boolean isLoaded() {
        return topPicks != null;
    }

    /**
     * Fetches the geo's top picks and keeps them, which publishes "TOP_PICKS".
     */
    public Observable<TopPicks> loadTopPicks(String geoId) {
        return fetchTopPicks(geoId).doOnNext(this::setTopPicks);
    }

    /**
     * The string goes to topPicksGeo unchanged; loadTopPicks passes a geo id here.
     */
    public Observable<TopPicks> fetchTopPicks(String nextToken) {
        ApiRequest<TopPicksResponse> request = ApiRequests.topPicksGeo(nextToken, LocationHistory.getLastLocation());
        // The request id is recorded before the scheduler switch. The flag is set on subscribe and
        // cleared by doOnTerminate on both completion and error, and the final map runs on the
        // main thread.
        final Observable<TopPicks> observable = RequestExecutor.getInstance().<TopPicksResponse>submit(request)
                .doOnNext(this::onTopPicksResponse)
                .compose(RxUtils.applyBackgroundSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onLoadingStarted)
                .doOnTerminate(this::onLoadingFinished)
                .map((ApiResponse<TopPicksResponse> response) -> response.getResult().getTopPicks());
        return observable;
    }

    /**
     * Keeps the request id from the response meta before the map drops the wrapper.
     */
    void onTopPicksResponse(ApiResponse response) {
        setRequestId(response.getMeta().getRequestId());
    }

    void onLoadingStarted() {
        setFlag("TOP_PICKS", true);
    }

    void onLoadingFinished() {
        setFlag("TOP_PICKS", false);
    }

}
