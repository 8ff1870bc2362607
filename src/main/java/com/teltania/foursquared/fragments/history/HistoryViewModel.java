/*
 * Holds the state of a visit-history screen and turns network responses into view states that a
 * fragment observes. Public methods such as refresh, reload, loadMore, toggleMode and the confirm,
 * edit and delete actions start requests. Each handler ends in showVenues, which stores the list,
 * updates the paging cursor and pushes a HistoryViewState. getViewStates pairs each state with the
 * latest loading flag. The list, query, offset, hasMore and viewMode survive through Parcelable,
 * but the subjects and the context do not, so setContext must be called again before any load that
 * reads the context.
 */
package com.teltania.foursquared.fragments.history;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.api.UsersApi;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.location.LocationUtils;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.core.ConnectivityUtils;

import java.util.ArrayList;
import java.util.List;

final class HistoryViewModel implements Parcelable {

    /**
     * Rebuilds the model through the parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<HistoryViewModel> CREATOR = new Creator<HistoryViewModel>() {
        public HistoryViewModel createFromParcel(Parcel p) {
            return new HistoryViewModel(p);
        }

        public HistoryViewModel[] newArray(int size) {
            return new HistoryViewModel[size];
        }
    };
    /**
     * Gets a timestamp only when fetchRecentVenues starts a load while no list is held.
     */
    private final rx.subjects.BehaviorSubject<Long> loadTimes = rx.subjects.BehaviorSubject.create();
    /**
     * Being a BehaviorSubject, it replays the last state to a fragment that subscribes after it
     * was pushed.
     */
    private final rx.subjects.BehaviorSubject<HistoryViewState> viewStates = rx.subjects.BehaviorSubject.create();
    /**
     * Replays the last venue-search result to a new subscriber, so a resubscribing screen receives
     * the same event again.
     */
    private final rx.subjects.BehaviorSubject<HistoryEditVenueDialog.RecentVenueData> editVenueEvents = rx.subjects.BehaviorSubject.create();
    // Kept for late subscribers: the fragment subscribes on an io thread, which may come after
    // refresh has set the flag, and withLatestFrom drops every view state until it has one.
    private final rx.subjects.BehaviorSubject<Boolean> loadingState = rx.subjects.BehaviorSubject.create();
    /**
     * A PublishSubject keeps nothing, so an error pushed before a subscriber attaches is not seen.
     */
    private final rx.subjects.PublishSubject<Boolean> errorState = rx.subjects.PublishSubject.create();
    private final rx.functions.Action1<ApiResponse<RecentVenues>> loadAllCallback;
    private final rx.functions.Action1<ApiResponse<RecentVenues>> loadUnconfirmedCallback;
    /**
     * loadMore uses this callback's request key to tell whether a page request is still pending,
     * so one instance serves every page request.
     */
    private final ApiCallback<RecentVenues> recentVenuesCallback;
    private final VenueSearchActions.Callback venueSearchCallback;
    /**
     * Not parceled; it stays null after restoring until setContext is called.
     */
    private Context context;
    private RecentVenues recentVenues;
    private String query;
    /**
     * Cursor for the next page, copied from the response's next value by updatePaging; 0 means the
     * first page.
     */
    private long offset;
    private boolean hasMore = false;
    private int viewMode = 0;

    /**
     * Builds the same four callbacks as the parcel constructor, so a change to one must be copied
     * to the other.
     */
    HistoryViewModel() {
        loadAllCallback = this::handleVenuesResponse;
        loadUnconfirmedCallback = this::handleRefreshResponse;
        recentVenuesCallback = new ApiCallback<RecentVenues>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onSuccess(RecentVenues result) {
                appendVenues(result);
            }
        };
        venueSearchCallback = new VenueSearchActions.Callback() {
            @Override
            public void onVenuesFound(VenueSearch venueSearch, RecentVenue recentVenue) {
                // Emits an edit event only when the search found at least one venue; a null search
                // or an empty or null venue list emits nothing.
                if (null != venueSearch
                    && venueSearch.getVenues() != null
                    && !venueSearch.getVenues().isEmpty()) {
                    editVenueEvents.onNext(new HistoryEditVenueDialog.RecentVenueData(recentVenue, venueSearch.getVenues()));
                }
            }
        };
    }

    /**
     * Reads the list, query, offset, hasMore (as an int) and viewMode in the order writeToParcel
     * wrote them.
     */
    HistoryViewModel(Parcel parcel) {
        loadAllCallback = this::handleVenuesResponse;
        loadUnconfirmedCallback = this::handleRefreshResponse;
        recentVenuesCallback = new ApiCallback<RecentVenues>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onSuccess(RecentVenues result) {
                appendVenues(result);
            }
        };
        venueSearchCallback = new VenueSearchActions.Callback() {
            @Override
            public void onVenuesFound(VenueSearch venueSearch, RecentVenue recentVenue) {
                if (null != venueSearch
                    && venueSearch.getVenues() != null
                    && !venueSearch.getVenues().isEmpty()) {
                    editVenueEvents.onNext(new HistoryEditVenueDialog.RecentVenueData(recentVenue, venueSearch.getVenues()));
                }
            }
        };
        recentVenues = (RecentVenues) parcel.readParcelable(RecentVenues.class.getClassLoader());
        query = parcel.readString();
        offset = parcel.readLong();
        // The int 1 means true; any other value means false.
        hasMore = (parcel.readInt() == 1) ? true : false;
        viewMode = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(recentVenues, flags);
        dest.writeString(query);
        dest.writeLong(offset);
        dest.writeInt(hasMore ? 1 : 0);
        dest.writeInt(viewMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    void setContext(Context context) {
        this.context = context;
    }

    /**
     * With a list already held, such as one restored from a parcel, the list is re-emitted without
     * a request. Otherwise all visits are fetched, whatever viewMode holds. The loading flag is
     * set first so that withLatestFrom has a value when the state arrives.
     */
    public void refresh(LifecycleCallbacks lifecycle) {
        loadingState.onNext(true);
        if (recentVenues != null) {
            showVenues(recentVenues);
        } else {
            fetchRecentVenues(lifecycle);
        }
    }

    private void loadByMode(LifecycleCallbacks lifecycle) {
        if (viewMode == 1) {
            loadUnconfirmed(lifecycle);
        } else {
            fetchRecentVenues(lifecycle);
        }
    }

    /**
     * Requests the first 30 visits, with no offset and no query, only when device location is on
     * and the user's settings allow background location. If either check fails, a placeholder
     * state is shown in place of a request. The subscription ends when the fragment reaches
     * DESTROY.
     */
    private void fetchRecentVenues(LifecycleCallbacks lifecycle) {
        final boolean noLocation = !LocationUtils.isLocationEnabled(context);
        final boolean noBackgroundLocation = !CurrentUserHolder.get().getSettings().getAllowBackgroundLocation();
        final boolean isFirstLoad = recentVenues == null;

        if (noLocation) {
            showLocationRequired();
        } else if (noBackgroundLocation) {
            showBackgroundLocationRequired();
        } else {
            if (isFirstLoad) {
                loadTimes.onNext(System.currentTimeMillis());
            }
            ApiClient.get()
                .<RecentVenues>toObservable(ApiRequests.recentVenues(LocationHistory.getLastLocation(), null, 30, null, true, false))
                .compose(RxUtils.applySchedulers())
                .compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribe(loadAllCallback);
        }
    }

    /**
     * A null response or result is ignored, so no state is emitted and the loading flag keeps its
     * last value.
     */
    void handleVenuesResponse(ApiResponse response) {
        if (response == null || response.getResult() == null) {
            return;
        }

        RecentVenues venues = (RecentVenues) response.getResult();
        if (venues != null) {
            // This runs before showVenues, so updatePaging decides the final hasMore from next.
            setHasMore(true);
            showVenues(venues);
        }
    }

    /**
     * Runs only while hasMore is set and no request with this callback's key is pending, so
     * repeated scroll triggers do not ask for the same page twice. The page arrives in
     * appendVenues through recentVenuesCallback. Unlike fetchRecentVenues, this path does not
     * check the background-location setting.
     */
    public void loadMore() {
        if (isHasMore() && !ApiClient.get().isPending(recentVenuesCallback.getRequestKey())) {
            if (!LocationUtils.isLocationEnabled(context)) {
                showLocationRequired();
            } else {
                loadingState.onNext(false);
                // An offset of 0 is sent as null, and an offset of 30 is sent as "30".
                final String offsetString = offset > 0 ? String.valueOf(offset) : null;
                ApiClient.get().submit(ApiRequests.recentVenues(LocationHistory.getLastLocation(),
                                                  offsetString,
                                                  30,
                                                  query,
                                                  true,
                                                  false
                ), recentVenuesCallback);
            }
        }
    }

    /**
     * Asks for only the current user's passive visits, shaped as recent venues, and passes the
     * response to handleRefreshResponse.
     */
    private void loadUnconfirmed(LifecycleCallbacks lifecycle) {
        UsersApi.HistorySearchRequestBuilder request =
            UsersApi.HistorySearchRequestBuilder.getOnlyPassiveAsRecentVenues(CurrentUserHolder.get().getUser().getId());
        ApiClient.get().<RecentVenues>toObservable(request.build()).compose(RxUtils.applySchedulers())
            .compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribe(loadUnconfirmedCallback);
    }

    void handleRefreshResponse(ApiResponse response) {
        if (response == null || response.getResult() == null) {
            return;
        }

        RecentVenues venues = (RecentVenues) response.getResult();

        if (venues != null) {
            // The unconfirmed response takes the total and unconfirmed counts from the list
            // already held, when one is held.
            if (recentVenues != null) {
                venues.setTotalVisitsCount(recentVenues.getTotalVisitsCount());
                venues.setUnconfirmedVisitsCount(recentVenues.getUnconfirmedVisitsCount());
            }
            setHasMore(false);
            showVenues(venues);
        }
    }

    /**
     * Builds a confirm request from the item's venue id, its pending check-in id when it has one,
     * and its datetime. The same item and reload flag are then handed on to onConfirmResponse.
     */
    public void confirmCheckin(LifecycleCallbacks lifecycle, final RecentVenue recentVenue, final boolean reload) {
        ApiRequests.ApiRequestBuilder builder = new ApiRequests.ApiRequestBuilder();
        builder.setVenueId(recentVenue.getVenue().getId())
            .setPCheckinId(recentVenue.getPCheckin() != null ? recentVenue.getPCheckin().getId() : null)
            .setDatetime(recentVenue.getDatetime())
            .setConfirmed(true);

        ApiClient.get().toObservable(builder.build()).compose(RxUtils.applySchedulers())
            .compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
            .subscribe(response -> onConfirmResponse(recentVenue, reload, response));
    }

    /**
     * Acts only when the result carries a check-in. In that case it lowers the held unconfirmed
     * count by one and attaches the check-in to the item in place. It re-emits the held list with
     * loading off only when reload is set. The held list must already exist at this point.
     */
    void onConfirmResponse(RecentVenue recentVenue, boolean reload, ApiResponse response) {
        if (response == null || response.getResult() == null) {
            return;
        }

        MultiCheckinNotifications notifications = (MultiCheckinNotifications) response.getResult();
        if (notifications != null && notifications.getCheckin() != null) {
            recentVenues.setUnconfirmedVisitsCount(recentVenues.getUnconfirmedVisitsCount() - 1);
            recentVenue.setCheckin(notifications.getCheckin());
            if (reload) {
                loadingState.onNext(false);
                showVenues(recentVenues);
            }
        }
    }

    /**
     * Empties the held item list in place and resets the offset before loading for the current
     * mode. Because the held RecentVenues object stays non-null, fetchRecentVenues does not count
     * this as a first load and emits no load time.
     */
    public void reload(LifecycleCallbacks lifecycle) {
        clearItems();
        loadByMode(lifecycle);
    }

    public void clearItems() {
        if (recentVenues != null && recentVenues.getItems() != null) {
            recentVenues.getItems().clear();
        }
        setOffset(0);
    }

    protected void setOffset(long offset) {
        this.offset = offset;
    }

    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }


    /**
     * Emits a state holding only the adapter's loading item, with no venues.
     */
    private void showLocationRequired() {
        List<FoursquareType> items = new ArrayList<>();
        items.add(HistoryRecyclerAdapter.createLoadingItem());

        HistoryViewState state = new HistoryViewState.Builder().setItems(items).build();
        viewStates.onNext(state);
    }

    /**
     * Emits a state holding only the adapter's header item, with no venues.
     */
    private void showBackgroundLocationRequired() {
        List<FoursquareType> items = new ArrayList<>();
        items.add(HistoryRecyclerAdapter.createHeaderItem());

        HistoryViewState state = new HistoryViewState.Builder().setItems(items).build();
        viewStates.onNext(state);
    }

    /**
     * Stores the list before paging and the state are derived from it, so later appends and edits
     * work on the same object. The state is built from that list, the current user and viewMode.
     */
    private void showVenues(RecentVenues recentVenues) {
        this.recentVenues = recentVenues;
        updatePaging(this.recentVenues);

        HistoryViewState.Builder b = HistoryViewState.forVenues(recentVenues,
                CurrentUserHolder.get().getUser(), viewMode);
        viewStates.onNext(b.build());
    }

    /**
     * A page of 30 items with next 30 sets offset to 30 and hasMore to true. A page with next 0,
     * or with no items, clears hasMore and leaves offset as it was. The result is false only for
     * an empty page at offset 0. An empty page at offset 30 returns true. Only appendVenues uses
     * the result.
     */
    private boolean updatePaging(RecentVenues recentVenues) {
        List<RecentVenue> items = recentVenues.getItems();
        final boolean noItems = (items == null || items.size() == 0);
        final boolean lastPage = recentVenues.getNext() == 0;
        final boolean noItemsOnFirstPage = noItems && offset == 0;
        if (noItems || lastPage) {
            setHasMore(false);
        } else {
            setOffset(recentVenues.getNext());
            setHasMore(true);
        }
        return !noItemsOnFirstPage;
    }

    /**
     * Merges a page into the held list, copies its next value, and re-emits. An empty later page
     * passes updatePaging, adds nothing, and re-emits with hasMore now false. The held list and
     * its items must be non-null here.
     */
    private void appendVenues(RecentVenues venues) {
        if (venues != null && updatePaging(venues)) {
            recentVenues.getItems().addAll(venues.getItems());
            recentVenues.setNext(venues.getNext());
            showVenues(recentVenues);
        }
    }

    // viewMode 0 shows all visits, 1 only the unconfirmed ones
    public void toggleMode(LifecycleCallbacks lifecycle) {
        // The mode-switch state is built from the current list and the old viewMode before the
        // flip. The new mode is then logged and loaded, without clearing the held items.
        HistoryViewState.Builder b = HistoryViewState.forModeSwitch(recentVenues,
                CurrentUserHolder.get().getUser(), viewMode);
        viewStates.onNext(b.build());

        if (viewMode == 0) {
            viewMode = 1;
        } else {
            viewMode = 0;
        }

        ActionLogger.get().log(ActionFactory.History.filterSelected(
                viewMode == 0 ? "all" : "unconfirmed"
        ));

        loadByMode(lifecycle);
    }

    public rx.Observable<Long> getLoadTimes() {
        return loadTimes;
    }

    public rx.Observable<Boolean> getErrorState() {
        return errorState;
    }

    /**
     * Copies every field of the state and overrides only its loading flag.
     */
    static HistoryViewState withLoadingState(HistoryViewState state, Boolean loading) {
        return new HistoryViewState.Builder().from(state).setLoading(loading.booleanValue()).build();
    }

    /**
     * A new loading value alone emits nothing; only a new view state produces output, carrying
     * whatever flag was set last.
     */
    public rx.Observable<HistoryViewState> getViewStates() {
        rx.functions.Func2<HistoryViewState, Boolean, HistoryViewState> combiner = HistoryViewModel::withLoadingState;
        return viewStates.withLatestFrom(loadingState, combiner);
    }

    /**
     * Replaces the item's venue in place and then confirms the visit; the checkin flag becomes the
     * reload flag. If either argument is null, nothing happens.
     */
    public void editVenue(LifecycleCallbacks lifecycle, RecentVenue recentVenue, Venue venue, boolean checkin) {
        if (recentVenue != null && venue != null) {
            recentVenue.setVenue(venue);
            confirmCheckin(lifecycle, recentVenue, checkin);
        }
    }

    /**
     * Counts are adjusted locally before the requests are sent. The total always drops by one, and
     * the unconfirmed count drops only for an unconfirmed item. A confirmed item is deleted by its
     * check-in id and an unconfirmed one by its pending check-in id. The item is then removed and
     * the list re-emitted with loading off.
     */
    public void deleteVisit(RecentVenue item) {
        if (item != null) {
            recentVenues.setTotalVisitsCount(recentVenues.getTotalVisitsCount() - 1);

            if (item.isConfirmed()) {
                ApiClient.get().execute(ApiRequests.deleteCheckin(item.getCheckin().getId()));
            } else {
                recentVenues.setUnconfirmedVisitsCount(recentVenues.getUnconfirmedVisitsCount() - 1);
                ApiClient.get().execute(ApiRequests.deletePendingCheckin(item.getPCheckin().getId()));
            }

            recentVenues.getItems().remove(item);
            loadingState.onNext(false);
            showVenues(recentVenues);
        }
    }

    /**
     * Starts a venue search for the item. Its results return through venueSearchCallback and, when
     * non-empty, appear on editVenueEvents.
     */
    public void editVenue(LifecycleCallbacks lifecycle, RecentVenue recentVenue) {
        VenueSearchActions.searchVenues(lifecycle, venueSearchCallback, recentVenue);
    }

    /**
     * Sends a request setting allowBackgroundLocation to true, together with the device id and the
     * current connectivity. Success leads to onSettingsLoaded and failure to onSettingsError.
     */
    public void syncLocationSetting(LifecycleCallbacks lifecycle) {
        boolean isConnected = ConnectivityUtils.isConnected(context);

        ApiRequests.SettingUpdateRequest settingRequest = new ApiRequests.SettingUpdateRequest("allowBackgroundLocation", true,
            GlobalPrefs.getDeviceId(context), Boolean.valueOf(isConnected), Boolean.valueOf(true));

        rx.functions.Action1<ApiResponse<SettingsResponse>> onSuccess = response -> onSettingsLoaded(lifecycle, response);
        rx.functions.Action1<Throwable> onError = this::onSettingsError;

        ApiClient.get().<SettingsResponse>toObservable(settingRequest).compose(RxUtils.applySchedulers())
            .compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribe(onSuccess, onError);
    }

    /**
     * The reload then passes the background-location check in fetchRecentVenues only if the stored
     * settings allow it.
     */
    void onSettingsLoaded(LifecycleCallbacks lifecycle, ApiResponse<SettingsResponse> ar) {
        // With no result, the settings already held are kept. The list is reloaded either way.
        final Settings settings = ar.getResult() == null ? null : ar.getResult().getSettings();
        if (settings != null) {
            CurrentUserHolder.get().setSettings(settings);
        }
        reload(lifecycle);
    }

    /**
     * Signals the error only; the list is not reloaded and no view state is emitted.
     */
    void onSettingsError(Throwable throwable) {
        errorState.onNext(true);
    }

    /**
     * Marks every held item whose venue id matches, so a venue visited several times is marked on
     * each entry. No new view state is pushed, and the held list must exist.
     */
    public void markVenueTipped(Venue venue) {
        for (RecentVenue item : recentVenues.getItems()) {
            if (item.getVenue() != null && venue.getId().equals(item.getVenue().getId())) {
                item.getVenue().setTipped(true);
            }
        }
    }

    /**
     * Returns the subject itself, so a new subscriber first receives the last edit event.
     */
    public rx.Observable<HistoryEditVenueDialog.RecentVenueData> getEditVenueEvents() {
        return editVenueEvents;
    }
}
