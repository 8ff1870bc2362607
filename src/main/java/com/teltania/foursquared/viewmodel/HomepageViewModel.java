/*
 * Holds the home screen's state and loads it. loadHomepage checks location services and a last
 * known location, then starts the top picks and dialpad requests side by side. Each request is
 * answered by its own observer, which fills topPicks, secondaryQuickSearches or error. Nearby
 * venues feed hereVenue, and smaller calls send the privacy policy choice, venue ratings and lens
 * toggles. Every setter fires a property key such as "TOP_PICKS" so bound views refresh, and most
 * state fields are carried across recreation through Parcelable.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiErrorHandler;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.DialpadResponse;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.location.LocationUtils;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.core.ConnectivityUtils;
import com.teltania.foursquared.venues.NearbyVenuesObservable;
import com.teltania.foursquared.data.store.DialpadStore;
import com.teltania.foursquared.model.CachedNearbyVenues;
import com.teltania.foursquared.util.QuickSearchUtils;
import com.teltania.foursquared.util.TasteUtils;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomepageViewModel extends BaseViewModel implements Parcelable {

    private boolean overflowOpen;

    private TopPicks topPicks;
    private ArrayList<ExploreQuickSearch> secondaryQuickSearches;
    private Venue hereVenue;

    private ApiError error;
    private boolean loading;
    /**
     * Taken from the meta of the last top picks response. loadHomepage logs its view action with
     * this value before starting a new load, so each view log carries the id of the previous load,
     * or null on the first.
     */
    private String requestId; // Request id from top pick request, used for action logs
    /**
     * Set after the first successful top picks result so the load-time action is logged once per
     * model. It is parceled, so a recreated screen does not log it again.
     */
    private boolean topPicksLogged;
    /**
     * Changed only through setDialpadRequested; no other method here reads or writes it, so
     * callers decide when the dialpad counts as requested.
     */
    private boolean dialpadRequested;

    /**
     * One method reference shared by loadTopPicks and updateHereVenue, so both send nearby venues
     * into hereVenue the same way.
     */
    private final Action1<CachedNearbyVenues> nearbyVenues = this::setNearbyVenues;

    /**
     * Receives the top picks response. loading is cleared in onCompleted or onError, not in
     * onNext, so it ends when the stream completes or fails, whichever path the data took.
     */
    private final Observer<ApiResponse<TopPicks>> topPicksCallback = new Observer<ApiResponse<TopPicks>>() {
        @Override
        public void onCompleted() {
            setLoading(false);
        }

        @Override
        public void onError(Throwable e) {
            setLoading(false);
            // A thrown failure carries no ApiError, so it is reported as CLIENT_UNKNOWN.
            handleError(ApiError.CLIENT_UNKNOWN);
        }

        @Override
        public void onNext(ApiResponse<TopPicks> response) {
            // Checks run in order: API error, missing envelope, missing meta, then missing result.
            // The first one that fails clears topPicks and sets the error, and nothing further is
            // read.
            final ApiError error = response.getError();
            if (error != null) {
                handleError(error);
                return;
            }

            final ResponseV2<TopPicks> data = response.getResponse();
            if (data == null) {
                handleError(ApiError.CLIENT_UNKNOWN);
                return;
            }

            final ResponseV2.Meta meta = data.getMeta();
            if (meta == null) {
                handleError(ApiError.CLIENT_UNKNOWN);
                return;
            }

            // Stored before the result check, so a response that has meta but no result still
            // updates the id used by the next view log.
            requestId = meta.getRequestId();

            // verify data
            final TopPicks topPicks = response.getResult();
            if (topPicks == null) {
                handleError(ApiError.CLIENT_UNKNOWN);
                return;
            }

            setTopPicks(topPicks);

            // if this is our first time loaded this session, record load time
            if (topPicksLogged) {
                return;
            }

            // The flag is set before logging, so the timing is recorded once even when later
            // responses arrive.
            topPicksLogged = true;

            final long endTime = System.currentTimeMillis();
            final long startTime = ActionLogger.getInstance().getStartTime();
            // Duration is the current time minus the logger's start time: a start of 10,000 and an
            // end of 12,500 logs 2,500, tagged with this response's request id.
            logAction(ActionFactory.ViewTiming.create(endTime - startTime, requestId));
        }

        private void handleError(ApiError error) {
            setTopPicks(null);
            setError(error);
        }
    };

    /**
     * Receives the dialpad response. It never touches loading, which tracks only the top picks
     * request.
     */
    private final Observer<ApiResponse<DialpadResponse>> dialpadCallback = new Observer<ApiResponse<DialpadResponse>>() {
        @Override
        public void onCompleted() {
            // no-op
        }

        @Override
        public void onError(Throwable e) {
            handleError(ApiError.CLIENT_UNKNOWN);
        }

        @Override
        public void onNext(ApiResponse<DialpadResponse> response) {
            final ApiError error = response.getError();
            if (error != null) {
                handleError(error);
                return;
            }

            final DialpadResponse r = response.getResult();
            if (r == null) {
                handleError(ApiError.CLIENT_UNKNOWN);
                return;
            }

            // Only a null dialpad list is an error. An empty list is still saved, and the
            // secondary quick searches are then reloaded through QuickSearchUtils with this
            // model's context.
            final ArrayList<ExploreQuickSearch> dialpad = r.getDialpad();
            if (dialpad == null) {
                handleError(ApiError.CLIENT_UNKNOWN);
                return;
            }

            // Store the dialpad
            DialpadStore.save(dialpad);

            // Load secondary quick searches
            setSecondaryQuickSearches(QuickSearchUtils.getSecondaryQuickSearches(HomepageViewModel.this.getContext()));
        }

        private void handleError(ApiError error) {
            setTopPicks(null);
            setError(error);
        }
    };

    public HomepageViewModel() {
        super();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    //////////////////////////////////////////////////////////////////////////////////////////////

    protected HomepageViewModel(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, after the base class
        // state; changing one side without the other shifts every later value. hereVenue and error
        // are not parceled, so a restored model starts with both null.
        super(in);
        overflowOpen = in.readInt() == 1;
        topPicks = (TopPicks) in.readParcelable(TopPicks.class.getClassLoader());
        secondaryQuickSearches = in.createTypedArrayList(ExploreQuickSearch.CREATOR);
        loading = in.readInt() == 1;
        requestId = in.readString();
        topPicksLogged = in.readInt() == 1;
        dialpadRequested = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(overflowOpen ? 1 : 0);
        dest.writeParcelable(topPicks, flags);
        dest.writeTypedList(secondaryQuickSearches);
        dest.writeInt(loading ? 1 : 0);
        dest.writeString(requestId);
        dest.writeInt(topPicksLogged ? 1 : 0);
        dest.writeInt(dialpadRequested ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomepageViewModel> CREATOR = new Creator<HomepageViewModel>() {
        @Override
        public HomepageViewModel createFromParcel(Parcel in) {
            return new HomepageViewModel(in);
        }

        @Override
        public HomepageViewModel[] newArray(int size) {
            return new HomepageViewModel[size];
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Model getters / setters
    //////////////////////////////////////////////////////////////////////////////////////////////

    public TopPicks getTopPicks() {
        return topPicks;
    }

    public int getTopPicksCount() {
        // Returns 0 when there are no top picks or no results list, so callers can size lists
        // without null checks.
        if (topPicks == null || topPicks.getResults() == null) {
            return 0;
        }

        return topPicks.getResults().size();
    }

    public boolean isOverflowOpen() {
        return overflowOpen;
    }

    public void setOverflowOpen(boolean overflowOpen) {
        this.overflowOpen = overflowOpen;

        notifyPropertyChanged("OVERFLOW_OPEN");
    }

    public void setTopPicks(TopPicks topPicks) {
        this.topPicks = topPicks;

        notifyPropertyChanged("TOP_PICKS");
    }

    public ArrayList<ExploreQuickSearch> getSecondaryQuickSearches() {
        return secondaryQuickSearches;
    }

    public void setSecondaryQuickSearches(ArrayList<ExploreQuickSearch> quickSearches) {
        this.secondaryQuickSearches = quickSearches;

        notifyPropertyChanged("SECONDARY_QUICK_SEARCHES");
    }

    public Venue getHereVenue() {
        return hereVenue;
    }

    private void setHereVenue(Venue here) {
        this.hereVenue = here;

        notifyPropertyChanged("HERE_VENUE");
    }

    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;

        notifyPropertyChanged("ERROR");
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;

        notifyPropertyChanged("IS_LOADING");
    }

    @Override
    public void notifyAllPropertiesChanged() {
        // Replays every key this class fires, after the base class's own, so a rebinding view can
        // redraw all fields at once.
        super.notifyAllPropertiesChanged();
        notifyPropertyChanged("TOP_PICKS");
        notifyPropertyChanged("OVERFLOW_OPEN");
        notifyPropertyChanged("SECONDARY_QUICK_SEARCHES");
        notifyPropertyChanged("HERE_VENUE");
        notifyPropertyChanged("ERROR");
        notifyPropertyChanged("IS_LOADING");
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Network calls
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void loadHomepage(LifecycleCallbacks lifecycle, String lastAppLaunchToken, String launchType) {
        // Ensure we have access to location services
        if (!LocationUtils.isLocationEnabled(getContext())) {
            setError(ApiError.LOCATION_SERVICES_DISABLED);
            return;
        }

        // Log the view with the last request id
        logAction(ActionFactory.viewAction(requestId, null, false));

        // Require a location before continuing
        final FoursquareLocation location = LocationHistory.getLastLocation();
        // The view is already logged at this point, so a missing last location still records a
        // view before reporting NO_LOCATION.
        if (location == null) {
            setError(ApiError.NO_LOCATION);
            return;
        }

        // Build requests
        setLoading(true);
        // loading is set only for top picks. Both requests use the same last location and run
        // independently, so either can finish first, and each reports through its own observer.
        final ApiRequests.TopPicksRequest request = new ApiRequests.TopPicksRequest(location, lastAppLaunchToken, launchType);
        final Observable<ApiResponse<TopPicks>> topPicksObservable = ApiClient.getInstance().toObservable(request);

        final ApiRequest dialpadRequest = ApiRequests.dialpadRequest(location, null);
        final Observable<ApiResponse<DialpadResponse>> dialpadObservable = ApiClient.getInstance().toObservable(dialpadRequest);

        // Both chains end at the fragment's DESTROY event; after it, late responses no longer
        // reach the observers.
        topPicksObservable.compose(RxUtils.<ApiResponse<TopPicks>>applySchedulers())
                .compose(lifecycle.<ApiResponse<TopPicks>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(topPicksCallback);

        dialpadObservable.compose(RxUtils.<ApiResponse<DialpadResponse>>applySchedulers())
                .compose(lifecycle.<ApiResponse<DialpadResponse>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(dialpadCallback);
    }

    public boolean isDialpadRequested() {
        return dialpadRequested;
    }

    public void setDialpadRequested(boolean requested) {
        dialpadRequested = requested;
    }

    public void loadTopPicks(LifecycleCallbacks lifecycle, boolean force) {
        if (force) {
            NearbyVenuesObservable.clear();
        }
        // Results go to setNearbyVenues, which updates only hereVenue; topPicks itself is filled
        // by loadHomepage.
        NearbyVenuesObservable.get().compose(RxUtils.<CachedNearbyVenues>applySchedulers())
                .compose(lifecycle.<CachedNearbyVenues>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(nearbyVenues);
    }


    public void updatePrivacyPolicy() {
        // The flag is changed on the current object without a property notification, before the
        // request is sent. With no top picks loaded, only the request is sent.
        if (topPicks != null) {
            topPicks.setShowPrivacyPolicy(false);
        }

        // Upload the update and store the returned settings
        final boolean connected = ConnectivityUtils.hasConnection(getContext());
        // The connection state and the session's user id travel with the request.
        final ApiRequests.PrivacyPolicyRequest request = new ApiRequests.PrivacyPolicyRequest("privacyPolicy", true, SessionManager.getInstance().getUserId(), connected, true);
        // Runs on the io scheduler without a lifecycle binding. Missing parts of the response
        // become an empty stream, so the user's settings are replaced only when non-null settings
        // arrive, and errors are ignored.
        ApiClient.getInstance().toObservable(request)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> toSettings((ApiResponse) response))
                .subscribe(settings -> CurrentUserHolder.getInstance().setSettings(settings), e -> { });
    }

    /**
     * Turns a raw response into zero or one Settings. A null response, result or settings yields
     * an empty stream; the result is cast to SettingsResponse.
     */
    private static Observable<Settings> toSettings(ApiResponse response) {
        if (response == null) {
            return Observable.empty();
        }
        SettingsResponse settingsResponse = (SettingsResponse) response.getResult();
        if (settingsResponse == null) {
            return Observable.empty();
        }
        Settings settings = settingsResponse.getSettings();
        return settings == null ? Observable.<Settings>empty() : Observable.just(settings);
    }

    /**
     * Loads the secondary quick searches from cache and updates the view model.
     */
    public void updateSecondaryQuickSearches(Context context) {
        setSecondaryQuickSearches(QuickSearchUtils.getSecondaryQuickSearches(context));
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Shows the venue the user is at, taken from the nearby venues (the kept ones while fresh).
     */
    public void updateHereVenue(Context context) {
        // Same route as loadTopPicks, without clearing the nearby venues first and without a
        // lifecycle binding.
        NearbyVenuesObservable.get().compose(RxUtils.<CachedNearbyVenues>applySchedulers())
                .subscribe(nearbyVenues);
    }

    void setNearbyVenues(CachedNearbyVenues nearbyVenues) {
        // A null cache entry clears hereVenue rather than leaving an older venue shown.
        setHereVenue(nearbyVenues == null ? null : nearbyVenues.getVenue());
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Data binding methods
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void saveTaste(Taste taste) {
        TasteUtils.addTaste(taste, null);
    }

    public void deleteTaste(Taste taste) {
        TasteUtils.removeTaste(taste, null);
    }

    public void rateVenue(LifecycleCallbacks lifecycle, TopPicksUpsell hit, Venue.RateOption vote) {
        // Without a hit or its venue, nothing is changed or sent.
        if (hit == null || hit.getVenue() == null) {
            return;
        }

        // sync the rate with our venue quietly
        hit.getVenue().setVenueRating(vote);
        // The rating is set on the local venue before the request. The response and errors are
        // both ignored, so the local rating stays as set whatever the server answers.
        final ApiRequest rateHit = ApiRequests.rateVenueRequest(hit.getVenue().getId(), vote, LocationHistory.getLastLocation(), null, false);
        ApiClient.getInstance().toObservable(rateHit).compose(RxUtils.applySchedulers())
                .compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(response -> { }, e -> { });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Lens
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void enableLens(LifecycleCallbacks lifecycle, Lens lens) {
        setLensEnabled(lifecycle, lens, true);
    }

    public void disableLens(LifecycleCallbacks lifecycle, Lens lens) {
        setLensEnabled(lifecycle, lens, false);
    }

    /**
     * enableLens and disableLens differ only in the flag passed here; the response goes to
     * onLensUpdated.
     */
    void setLensEnabled(LifecycleCallbacks lifecycle, Lens lens, boolean enabled) {
        final ApiRequest request = ApiRequests.lensRequest(lens, enabled);
        ApiClient.getInstance().toObservable(request)
                .compose(RxUtils.applySchedulers())
                .compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(response -> onLensUpdated(lens, enabled, (ApiResponse) response));
    }

    private static void onLensUpdated(Lens lens, boolean enabled, ApiResponse response) {
        // An API error goes to the shared ApiErrorHandler and leaves the cached settings
        // unchanged.
        final ApiError error = response.getError();
        if (error != null) {
            ApiErrorHandler.getInstance().handle(error);
            return;
        }

        // Mirror the change on the cached user settings
        final List<Lens> lenses = CurrentUserHolder.getInstance().getSettings().getLenses();
        // Every cached lens with a matching id is updated in place, so the local settings follow
        // the change without being reloaded. A null lens list is left alone.
        if (lenses != null) {
            for (Lens cachedLens : lenses) {
                if (cachedLens.getId() == lens.getId()) {
                    cachedLens.setEnabled(enabled);
                }
            }
        }
    }
}
