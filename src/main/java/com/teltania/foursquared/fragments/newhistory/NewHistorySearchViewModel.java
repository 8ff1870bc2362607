/*
 * Backs a check-in history screen with a query box. search() connects queries from onQueryChanged
 * to history autocomplete requests, and results come back through LiveData. fetchHistory loads the
 * full history using the passiveOnly flag from the last search() call and any additional
 * parameters, caches the response and posts display data. removeCheckin edits that cached response
 * locally, sends a delete or deny request, marks the session for refresh and posts display data
 * again. Every Rx subscription runs on the io scheduler and is merged into the base class's
 * composite subscription.
 */
package com.teltania.foursquared.fragments.newhistory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.view.View;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.api.UsersApi;
import com.ixtaren.architecture.BaseViewModel;
import com.ixtaren.architecture.EventLiveData;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.FSListResponseImpl;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.HistorySearchResponse;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.prefs.SessionState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class NewHistorySearchViewModel extends BaseViewModel {

    public static final Companion Companion = new Companion();

    /**
     * Last history response. fetchHistory replaces it, and removeCheckin removes entries from its
     * checkin list in place. It stays null until a fetch has completed or a caller sets it.
     */
    private HistorySearchResponse searchResponse;
    /**
     * Set by fetchHistory and consumed by the next onQueryChanged call, which then clears the
     * results instead of searching.
     */
    private boolean refreshPending;
    /**
     * Remembered from the most recent search(boolean) call and applied by fetchHistory; it is
     * false until search runs.
     */
    private boolean passiveOnly;
    private ApiClient requestExecutor;
    private CurrentUserHolder loggedInUser;
    private SessionState refreshManager;
    private final MutableLiveData<Groups<TextEntitiesWithObject>> searchResults;
    private final EventLiveData<Groups<TextEntitiesWithObject>> emptySearchResults;
    private final MutableLiveData<NewHistoryEditVenueDialog.EditVenueData> editVenueEvents;
    private final MutableLiveData<DisplayItem> displayItems;
    private final EventLiveData<Pair<View, Checkin>> overflowEvents;
    /**
     * Starts empty. While empty, refreshHistory does nothing and fetchHistory sends the request
     * without extra parameters.
     */
    private Map<String, ? extends List<String>> additionalParams;
    /**
     * Carries query strings from onQueryChanged into the pipeline built by search. As a
     * BehaviorSubject it replays the latest query to a new subscriber, so a query sent before
     * search() is not lost.
     */
    private final BehaviorSubject<String> searchSubject;

    public final ApiClient getRequestExecutor() {
        return requestExecutor;
    }

    /**
     * Pairs built display data with its source: true when it comes from a server fetch
     * (fetchHistory), false when it comes from a local removal (removeCheckin).
     */
    public static final class DisplayItem {

        private final NewHistoryDisplayData displayData;
        private final boolean isRefresh;

        public DisplayItem(NewHistoryDisplayData displayData, boolean isRefresh) {
            this.displayData = displayData;
            this.isRefresh = isRefresh;
        }

        public final NewHistoryDisplayData getDisplayData() {
            return displayData;
        }

        public final boolean isRefresh() {
            return isRefresh;
        }

        /**
         * Value equality on both fields; null display data matches only null display data.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof DisplayItem)
                        && (this.displayData == null
                                ? ((DisplayItem) other).displayData == null
                                : this.displayData.equals(((DisplayItem) other).displayData))
                        && this.isRefresh == ((DisplayItem) other).isRefresh
                        ;
            }
            return true;
        }

        @Override
        public int hashCode() {
            NewHistoryDisplayData displayData = this.displayData;
            // Null data counts as 0. For example, null data with isRefresh true gives 0 * 31 + 1 =
            // 1.
            int result = (displayData != null ? displayData.hashCode() : 0) * 31;
            boolean isRefresh = this.isRefresh;
            return result + (isRefresh ? 1 : 0);
        }

        @Override
        public String toString() {
            return "DisplayItem(displayData=" + this.displayData + ", isRefresh=" + this.isRefresh + ")";
        }
    }

    public NewHistorySearchViewModel(ApiClient requestExecutor, CurrentUserHolder loggedInUser, SessionState refreshManager) {

        this.requestExecutor = requestExecutor;
        this.loggedInUser = loggedInUser;
        this.refreshManager = refreshManager;
        this.searchResults = new MutableLiveData();
        this.emptySearchResults = new EventLiveData();
        this.editVenueEvents = new MutableLiveData();
        this.displayItems = new MutableLiveData();
        this.overflowEvents = new EventLiveData();
        this.additionalParams = new HashMap();
        this.searchSubject = BehaviorSubject.create();
    }

    public final HistorySearchResponse getSearchResponse() {
        return searchResponse;
    }

    public final void setSearchResponse(HistorySearchResponse response) {
        searchResponse = response;
    }

    /**
     * Each call stores the flag used by later fetches and subscribes a new autocomplete pipeline.
     * switchMap drops the in-flight request whenever a newer query arrives, so only the latest
     * query's response is delivered.
     */
    public final void search(boolean passiveOnly) {
        this.passiveOnly = passiveOnly;
        rx.subscriptions.CompositeSubscription compositeSubscription = this.getSubscriptions();

        Observable<ApiResponse<Groups<TextEntitiesWithObject>>> searchObservable =
                this.searchSubject.asObservable()
                        .switchMap(new Func1<String, Observable<ApiResponse<Groups<TextEntitiesWithObject>>>>() {
                            @Override
                            public Observable<ApiResponse<Groups<TextEntitiesWithObject>>> call(String query) {

                                ApiRequest2 request = UsersApi.historyAutocompleteRequest(query);
                                return getRequestExecutor().<Groups<TextEntitiesWithObject>>submitObservable(request)
                                        .subscribeOn(Schedulers.io());
                            }
                        });

        Subscription subscription = searchObservable.subscribe((Action1) new Action1() {
            @Override
            public void call(Object data) {

                handleResponse((ApiResponse) data);
            }

            private final void handleResponse(ApiResponse<Groups<TextEntitiesWithObject>> it) {

                Groups<TextEntitiesWithObject> groups = it.getResult();

                // A null result also goes to searchResults. Only a non-null group with zero
                // elements counts as empty: a count of 3 goes to searchResults, a count of 0 goes
                // to emptySearchResults.
                if (groups == null || groups.getElementsCount() != 0) {
                    searchResults.postValue(it.getResult());
                }
                else {
                    emptySearchResults.postValue(it.getResult());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logError(throwable);
            }
        });

        this.setSubscriptions(plus(compositeSubscription, subscription));
    }

    public final void setAdditionalParams(Map<String, ? extends List<String>> additionalParams) {

        this.additionalParams = additionalParams;
    }

    /**
     * Fetches only when the session flag asks for a refresh and extra parameters are set. The flag
     * is cleared right after the asynchronous fetch starts, so repeated calls do not start
     * duplicate fetches.
     */
    public final void refreshHistory() {
        if (refreshManager.needsRefresh()
                && !this.additionalParams.isEmpty()) {
            fetchHistory();
            refreshManager.setNeedsRefresh(false);
        }
    }

    public final void fetchHistory() {

        // Raised before the request so that the next query change clears any stale autocomplete
        // results.
        refreshPending = true;
        // Precondition: a logged-in user must be present, because its id is read without a null
        // check.
        User user = loggedInUser.getUser();
        UsersApi.HistorySearchRequestBuilder
                builder = new UsersApi.HistorySearchRequestBuilder(user.getId()).passiveOnly(passiveOnly);

        if (!additionalParams.isEmpty()) {

            builder.additionalParams((Map) additionalParams);
        }

        rx.subscriptions.CompositeSubscription compositeSubscription = getSubscriptions();
        Observable<ApiResponse<HistorySearchResponse>> searchObservable =
                requestExecutor.<HistorySearchResponse>submitObservable(builder.build())
                        .subscribeOn(Schedulers.io());

        Subscription subscription = searchObservable.subscribe((Action1) new Action1() {
            @Override
            public void call(Object data) {

                handleResponse((ApiResponse) data);
            }

            private final void handleResponse(ApiResponse<HistorySearchResponse> result) {

                // The response is stored first because the display builder reads it back through
                // getSearchResponse.
                setSearchResponse(result.getResult());
                MutableLiveData displayItemsData = NewHistorySearchViewModel.this.displayItems;
                NewHistoryDisplayData displayData =
                        NewHistoryDisplayData.forHistorySearch(NewHistorySearchViewModel.this.getSearchResponse())
                                .build();
                DisplayItem item = new DisplayItem(displayData, true);
                displayItemsData.postValue(item);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logError(throwable);
            }
        });

        setSubscriptions(plus(compositeSubscription, subscription));
    }

    public final void addCheckin(Checkin recentVenue) {

        // Re-adds a check-in privately at the same venue and time as the given one. The stop id is
        // sent only for passive check-ins; otherwise it is null.
        FoursquareApi.CheckinsAddRequestBuilder
                requestBuilder = new FoursquareApi.CheckinsAddRequestBuilder();
        requestBuilder
                .setVenueId(recentVenue.getVenue().getId())
                .setStopId(recentVenue.isPassive()? recentVenue.getId() : null)
                .setDateTime(recentVenue.getDatetime())
                .setIsPrivate(true);
        rx.subscriptions.CompositeSubscription compositeSubscription = getSubscriptions();
        Observable<ApiResponse<MultiCheckinNotifications>> addCheckinObservable =
                requestExecutor.<MultiCheckinNotifications>submitObservable(requestBuilder.build())
                        .subscribeOn(Schedulers.io());

        // Successful responses go to the shared MultiCheckinHandler; only failures are logged
        // here.
        Subscription subscription = addCheckinObservable.subscribe(MultiCheckinHandler.instance, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logError(throwable);
            }
        });

        this.setSubscriptions(plus(compositeSubscription, subscription));
    }

    /**
     * A confirmed check-in raises an overflow-menu event anchored to the tapped view. An
     * unconfirmed one goes straight to venue editing.
     */
    public final void showOverflowOrEdit(View overflowView, Checkin recentVenue) {

        if ((recentVenue.isConfirmed())) {
            overflowEvents.postValue(new Pair<>(overflowView, recentVenue));
        }
        else {
            editVenue(recentVenue);
        }
    }

    /**
     * Searches for candidate venues for the check-in and posts dialog data only when there are
     * some. A null response, null result, null list or empty list posts nothing.
     */
    public final void editVenue(Checkin venueToEdit) {

        Observable<ApiResponse<VenueSearch>> venueSearchObservable =
                VenueSearchFetcher.searchVenues(requestExecutor, venueToEdit);

        rx.subscriptions.CompositeSubscription compositeSubscription = getSubscriptions();
        Observable<ApiResponse<VenueSearch>> scheduledVenueSearchObservable =
                venueSearchObservable.subscribeOn(Schedulers.io());

        Subscription subscription = scheduledVenueSearchObservable.subscribe((Action1) new Action1() {
            @Override
            public void call(Object data) {

                handleResponse((ApiResponse) data);
            }

            private final void handleResponse(ApiResponse<VenueSearch> response) {
                VenueSearch search = response != null?response.getResult() : null;
                List venues = search != null?search.getVenues() : null;

                // This condition reduces to: the list is non-null and non-empty.
                if ((venues != null) && !(venues == null || venues.isEmpty())) {

                    editVenueEvents.postValue(
                            new NewHistoryEditVenueDialog.EditVenueData(venueToEdit, venues));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logError(throwable);
            }
        });

        this.setSubscriptions(plus(compositeSubscription, subscription));
    }

    private final void logError(Throwable e) {
        Logger.error("NewHistoryViewModel", e.getMessage(), e);
    }

    /**
     * Handles three cases in order. For example, the first change after fetchHistory clears
     * results whatever the text is; "a" clears results because it is shorter than 2 characters;
     * "ca" is sent to searchSubject for autocomplete.
     */
    public final void onQueryChanged(CharSequence value) {
        boolean isEmpty = (value == null) || value.length() == 0;

        if (refreshPending) {
            refreshPending = false;
            searchResults.postValue((Groups<TextEntitiesWithObject>) null);
        }
        else if (isEmpty || value == null || value.length() < 2) {
            searchResults.postValue((Groups<TextEntitiesWithObject>) null);
        }
        else {
            searchSubject.onNext(value.toString());
        }
    }

    /**
     * Confirmed check-ins get a delete request and unconfirmed ones a deny request. In both cases
     * the item is first removed from the cached list. The display is rebuilt from that edited
     * cache without waiting for the server, and the refresh flag lets a later refreshHistory
     * reload from the server.
     */
    public final void removeCheckin(Checkin recentVenue) {

        boolean isConfirmed = recentVenue.isConfirmed();
        Venue venue = recentVenue.getVenue();

        ApiRequest2 request;
        if (isConfirmed) {

            if (searchResponse != null) {
                FSListResponseImpl checkins = searchResponse.getCheckins();

                if (checkins != null) {
                    checkins.remove(recentVenue);
                }
            }

            request = FoursquareApi.deleteRecentVenueRequest(recentVenue.getId());
        }
        else {
            if (searchResponse != null) {
                FSListResponseImpl checkins = searchResponse.getCheckins();

                if (checkins != null) {
                    checkins.remove(recentVenue);
                }
            }

            request = FoursquareApi.denyRecentVenueRequest(recentVenue.getId());
        }

        requestExecutor.submit(request);
        // Marks the session stale so that refreshHistory will fetch again when extra parameters
        // are set.
        refreshManager.setNeedsRefresh(true);
        MutableLiveData displayItemsData = displayItems;
        NewHistoryDisplayData displayData =
                NewHistoryDisplayData.forHistorySearch(searchResponse)
                        .build();
        // false marks this as a local edit rather than a server refresh.
        displayItemsData.postValue(new DisplayItem(displayData, false));
    }

    public final LiveData<Groups<TextEntitiesWithObject>> getSearchResultsData() {
        return searchResults;
    }

    public final LiveData<Groups<TextEntitiesWithObject>> getEmptyResultsData() {
        return emptySearchResults;
    }

    public final LiveData<NewHistoryEditVenueDialog.EditVenueData> getEditVenueData() {
        return editVenueEvents;
    }

    public final LiveData<DisplayItem> getDisplayItemsData() {
        return displayItems;
    }

    public final LiveData<Pair<View, Checkin>> getOverflowEventsData() {
        return overflowEvents;
    }

    /**
     * Has no members. The private constructor leaves the static Companion field as its only
     * instance.
     */
    public static final class Companion {

        private Companion() {

        }
    }
}
