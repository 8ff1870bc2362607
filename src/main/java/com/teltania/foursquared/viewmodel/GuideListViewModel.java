/*
 * Loads the list of guides for the last known location and publishes it to observers through Rx
 * subjects. load signals loading, logs a guide-list view action, and then either republishes items
 * it already holds or fetches new ones; retry always fetches. On a successful response the
 * callback stores the results and emits them, wrapped in GuidesData, on the guide subject, which
 * as a BehaviorSubject replays the latest value to new subscribers. Only the item list is
 * parceled, so a recreated instance can republish without a request, but its context is null until
 * setContext is called again.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.GuidesResponse;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.fragments.guide.GuidesData;

import java.util.List;

public final class GuideListViewModel implements Parcelable {

    public static final Parcelable.Creator<GuideListViewModel> CREATOR = new Parcelable.Creator() {
        public GuideListViewModel create(Parcel parcel) {
            return new GuideListViewModel(parcel);
        }

        public GuideListViewModel[] createArray(int count) {
            return new GuideListViewModel[count];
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
     * Not parceled; the API callback's getContext returns it, so it is null until setContext is
     * called.
     */
    private Context context;

    /**
     * Each fetch that starts with no items emits the current time in milliseconds here;
     * observeRefreshTimes exposes it.
     */
    private final rx.subjects.BehaviorSubject<Long> refreshTimes = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<GuidesData> guideSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.PublishSubject<Boolean> loadingSubject = rx.subjects.PublishSubject.create();

    private List<TopPickItem> topPickItems;

    public GuideListViewModel() {

    }

    /**
     * Rebuilds only the item list; the subjects start empty and the context is unset.
     */
    GuideListViewModel(Parcel parcel) {
        topPickItems = parcel.createTypedArrayList(TopPickItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(topPickItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void load() {
        loadingSubject.onNext(true);
        ActionLogger.getInstance().log(ActionFactory.guideListView());

        // A non-null list is republished even when it is empty; only null triggers a request here.
        if (topPickItems != null) {
            publishGuides(topPickItems);
        } else {
            fetchGuides();
        }
    }

    public void retry() {
        fetchGuides();
    }

    public rx.Observable<Long> observeRefreshTimes() {
        return refreshTimes;
    }

    public rx.Observable<GuidesData> observeGuides() {
        return guideSubject;
    }

    private void fetchGuides() {
        // Only signal a refresh when there is nothing to show yet
        if (topPickItems == null || topPickItems.isEmpty()) {
            refreshTimes.onNext(System.currentTimeMillis());
        }
        ApiRequest request = ApiRequests.getGuides(LocationHistory.getLastLocation());
        ApiClient.getInstance().submit(request, guidesCallback);
    }

    /**
     * Stores the list so that a later load or parcel write reuses it, then emits it wrapped in a
     * new GuidesData.
     */
    private void publishGuides(List<TopPickItem> guides) {
        this.topPickItems = guides;
        GuidesData viewModel = new GuidesData(guides);
        guideSubject.onNext(viewModel);
    }

    private final ApiCallback<GuidesResponse> guidesCallback = new ApiCallback<GuidesResponse>() {

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onSuccess(GuidesResponse guidesResponse, ApiResponse<GuidesResponse> callInfo) {
            // Calls the base onSuccess before taking the results, which replace any items held
            // before.
            super.onSuccess(guidesResponse, callInfo);
            List<TopPickItem> topPickItems = guidesResponse.getResults();
            publishGuides(topPickItems);
        }

    };


}
