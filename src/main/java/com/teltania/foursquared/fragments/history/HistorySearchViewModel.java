/*
 * Holds history search state as a Parcelable and builds the API calls behind that search. The
 * state is the autocomplete groups and the recent venues. fetchGroups and fetchRecentVenues return
 * observables that subscribe on an io thread and deliver on the Android main thread. checkInVenue
 * returns its observable with no schedulers, so the caller picks the threads. recentVenues is set
 * through setRecentVenues, while groups is assigned only when the model is rebuilt from a Parcel.
 */
package com.teltania.foursquared.fragments.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.api.UsersApi;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.ApiRequest2;

import java.util.List;
import java.util.Map;

public class HistorySearchViewModel implements Parcelable {

    private Groups<TextEntitiesWithObject> groups;
    private RecentVenues recentVenues;

    HistorySearchViewModel() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, groups and then recentVenues.
     * Changing the order on one side only would break restoring.
     */
    HistorySearchViewModel(Parcel in) {
        groups = in.readParcelable(Groups.class.getClassLoader());
        recentVenues = in.readParcelable(RecentVenues.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Creator<HistorySearchViewModel> CREATOR = new Creator<HistorySearchViewModel>() {
        @Override
        public HistorySearchViewModel createFromParcel(Parcel in) {
            return new HistorySearchViewModel(in);
        }

        @Override
        public HistorySearchViewModel[] newArray(int size) {
            return new HistorySearchViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(groups, flags);
        dest.writeParcelable(recentVenues, flags);
    }

    /**
     * Sends the query text to the history autocomplete endpoint.
     */
    protected rx.Observable<ApiResponse<Groups<TextEntitiesWithObject>>> fetchGroups(String query) {
        ApiRequest2 request = UsersApi.historyAutocompleteRequest(query);

        return ApiClient.getInstance()
                .<Groups<TextEntitiesWithObject>>submit(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    protected rx.Observable<ApiResponse<RecentVenues>> fetchRecentVenues(Map<String, List<String>> params, boolean unratedOnly) {
        // The search is scoped to the current user's id.
        UsersApi.HistorySearchRequestBuilder api = UsersApi.HistorySearchRequestBuilder.getAsRecentVenues(CurrentUserHolder.getInstance().getUser().getId());
        // unratedOnly=true is added only when the flag is set. A false flag sends no parameter at
        // all.
        api.addParamIf(unratedOnly, "unratedOnly", "true");
        // A null or empty map adds no extra parameters.
        if (params != null && !params.isEmpty()) {
            api.additionalParams(params);
        }

        return ApiClient.getInstance()
                .<RecentVenues>submit(api.build())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public void reset() {

    }

    public rx.Observable<ApiResponse<MultiCheckinNotifications>> checkInVenue(RecentVenue recentVenue) {
        final ApiRequests.ApiRequestBuilder builder = new ApiRequests.ApiRequestBuilder();
        builder
                .venueId(recentVenue.getVenue().getId())
                .checkinId((recentVenue.getPCheckin() != null) ? recentVenue.getPCheckin().getId() : null)
                .timestamp(recentVenue.getDatetime())
                .editMode(true);

        // No observeOn or subscribeOn is applied, so the caller must choose the threads.
        return ApiClient.getInstance().submit(builder.build());
    }

    public void setRecentVenues(RecentVenues recentVenues) {
        this.recentVenues = recentVenues;
    }

    public RecentVenues getRecentVenues() {
        return recentVenues;
    }
}
