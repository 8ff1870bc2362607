/*
 * Holds the state behind the location search screen: the typed query, results from the
 * autocomplete API, geocoder address matches, related neighborhoods and the stored search history.
 * search rebuilds the quick search rows, starts a new autocomplete request after cancelling a
 * running one, and asks the geocoder once the query has three or more characters. History is read
 * from SearchHistoryStore when a chain subscribes and written back by addToHistory, newest first
 * with at most five entries. Each setter fires a property key for bound views, and
 * setLocationSource supplies the location that loadLocationContext reads.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.lib.types.FiltersInfo;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.LocationAutocompleteResponse;
import com.ixtaren.lib.types.LocationAutocompleteResult;
import com.ixtaren.lib.types.LocationContextResponse;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.adapter.LocationQuickSearchItemsAdapter.ItemType;
import com.teltania.foursquared.cache.SearchHistoryStore;
import com.teltania.foursquared.data.store.AddressGeocoder;
import com.teltania.foursquared.fragments.LocationAutocompleteFragment;
import com.teltania.foursquared.util.DateFormatter;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Central source of truth for the contents of the Location autocomplete view.
 */
public class LocationAutocompleteViewModel extends BaseViewModel implements Parcelable {

    public enum ViewMode {
        MAP,
        LIST
    }

    private String query;
    private List<LocationAutocompleteResult> searchHistory;
    private List<LocationAutocompleteResult> searchResults;
    private List<android.location.Address> googleResults;
    private List<GeocoderLocation> suggestedLocations;
    /**
     * The running geocoder subscription, kept so the next query can unsubscribe it before starting
     * another.
     */
    private Subscription searchSubscription;
    private List<ItemType> quickSearchItems;
    /**
     * Id of the last autocomplete request, read from the shared callback right after submit so the
     * next search can cancel it while it is still running.
     */
    private String searchRequestId;
    private ViewMode viewMode;

    // Supplies the current explore location
    private LocationAutocompleteFragment.Callbacks callbacks;
    /**
     * Kept for callers through getLifecycleCallbacks; the load methods here take their lifecycle
     * as a parameter instead.
     */
    private LifecycleCallbacks lifecycle;

    public LocationAutocompleteViewModel() {
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    //////////////////////////////////////////////////////////////////////////////////////////////

    protected LocationAutocompleteViewModel(Parcel in) {
        // Reads in the same order writeToParcel writes. quickSearchItems, viewMode and the
        // callback, lifecycle and subscription references are not parceled, so they are null after
        // restore until set again.
        super(in);
        query = in.readString();
        searchHistory = in.createTypedArrayList(LocationAutocompleteResult.CREATOR);
        searchResults = in.createTypedArrayList(LocationAutocompleteResult.CREATOR);
        googleResults = in.createTypedArrayList(Address.CREATOR);
        suggestedLocations = in.createTypedArrayList(GeocoderLocation.CREATOR);
        searchRequestId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(query);
        dest.writeTypedList(searchHistory);
        dest.writeTypedList(searchResults);
        dest.writeTypedList(googleResults);
        dest.writeTypedList(suggestedLocations);
        dest.writeString(searchRequestId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationAutocompleteViewModel> CREATOR = new Creator<LocationAutocompleteViewModel>() {
        @Override
        public LocationAutocompleteViewModel createFromParcel(Parcel in) {
            return new LocationAutocompleteViewModel(in);
        }

        @Override
        public LocationAutocompleteViewModel[] newArray(int size) {
            return new LocationAutocompleteViewModel[size];
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Getters & setters
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The lifecycle the screen's loads are bound to.
     */
    public void setLifecycleCallbacks(LifecycleCallbacks lifecycle) {
        this.lifecycle = lifecycle;
    }

    public LifecycleCallbacks getLifecycleCallbacks() {
        return lifecycle;
    }

    public void setLocationSource(LocationAutocompleteFragment.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * With notify false the mode changes without firing VIEW_MODE, and bound views are not told.
     */
    public void setViewMode(ViewMode viewMode, boolean notify) {
        this.viewMode = viewMode;

        if (notify) {
            notifyPropertyChanged("VIEW_MODE");
        }
    }

    public String getQuery() {
        return query;
    }

    /**
     * Runs a foursquare search, immediately updates state, and loads google results when the query
     * reaches 3 characters in length.
     *
     * @param query Search query
     */
    public void search(LifecycleCallbacks lifecycle, String query) {
        // An empty or null query still rebuilds the rows and fires SEARCH_QUERY, but starts no
        // request and leaves earlier results in place.
        this.query = query;

        // always rebuilds the query items
        buildQuickSearchItems(this.query);

        if (!TextUtils.isEmpty(this.query)) {

            // Cancel ongoing search
            if (ApiClient.getInstance().isRunning(searchRequestId)) {
                ApiClient.getInstance().cancel(searchRequestId);
            }

            // Search for nearby results
            final ApiRequest request = ApiRequests.autocompleteRequest(this.query, LocationHistory.getLastLocation(), 5);
            // One callback object serves every search, so its request id is read right after
            // submit to record the newest request.
            ApiClient.getInstance().submit(request, autocompleteCallback);
            searchRequestId = autocompleteCallback.getRequestId();

            // Attempt to load google results immediately the search terms reach minimum length
            fetchSuggestions(lifecycle, this.query);
        }

        notifyPropertyChanged("SEARCH_QUERY");
    }

    /**
     * Current location is always offered, and the open map row is added only while the query is
     * empty. For example, "" gives [CURRENT_LOCATION, OPEN_MAP] and "par" gives
     * [CURRENT_LOCATION].
     */
    public void buildQuickSearchItems(String query) {
        final List<ItemType> quickSearches = new ArrayList<>();
        quickSearches.add(ItemType.CURRENT_LOCATION);

        if (TextUtils.isEmpty(query)) {
            quickSearches.add(ItemType.OPEN_MAP);
        }

        setQuickSearchItems(quickSearches);
    }

    public List<ItemType> getQuickSearchItems() {
        return quickSearchItems;
    }

    public void setQuickSearchItems(List<ItemType> items) {
        this.quickSearchItems = items;

        notifyPropertyChanged("QUICK_SEARCH");
    }

    /**
     * Loads search history.
     */
    public void loadSearchHistory(LifecycleCallbacks lifecycle) {
        // Only include the 5 most recent
        historyObservable()
                .flatMap(list -> Observable.from(list))
                .take(5)
                .toList()
                .compose(lifecycle.<List<LocationAutocompleteResult>>bindToLifecycle())
                .compose(RxUtils.<List<LocationAutocompleteResult>>applySchedulers())
                .subscribe(this::setSearchHistory);
    }

    /**
     * Null until loadSearchHistory delivers. That call flattens the stored list and keeps at most
     * its first five entries, or gives an empty list when nothing is stored.
     */
    public List<LocationAutocompleteResult> getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(List<LocationAutocompleteResult> history) {
        this.searchHistory = history;

        notifyPropertyChanged("SEARCH_HISTORY_LIST");
    }

    public List<LocationAutocompleteResult> getSearchResults() {
        // Both result getters return an empty list instead of null, so adapters can read them
        // before any search has answered.
        return searchResults != null ? searchResults : Collections.<LocationAutocompleteResult>emptyList();
    }

    public List<android.location.Address> getGoogleResults() {
        return googleResults != null ? googleResults : Collections.<android.location.Address>emptyList();
    }

    public void setSearchResults(List<LocationAutocompleteResult> results) {
        this.searchResults = results;

        notifyPropertyChanged("SEARCH_RESULTS_FOURSQUARE_LIST");
    }

    public void setGoogleResults(List<android.location.Address> results) {
        this.googleResults = results;

        notifyPropertyChanged("SEARCH_RESULTS_GOOGLE_LIST");
    }

    public List<GeocoderLocation> getSuggestedLocations() {
        return suggestedLocations;
    }

    public void setSuggestedLocations(List<GeocoderLocation> suggestions) {
        this.suggestedLocations = suggestions;

        notifyPropertyChanged("SUGGESTED_LOCATIONS");
    }

    public void loadLocationContext() {
        // Requires setLocationSource to have been called. The request uses the explore location's
        // current location and answers through contextCallback.
        final ExploreLocation location = callbacks.getLocation();
        final ApiRequest request = ApiRequests.locationContext(location.getCurrentLocation());
        ApiClient.getInstance().submit(request, contextCallback);
    }

    public void addToHistory(LocationAutocompleteResult result) {
        // Put the new result first, drop duplicates and keep the 5 most recent
        Observable.just(result)
                .concatWith(historyObservable().flatMap(list -> Observable.from(list)))
                .map(LocationAutocompleteViewModel::copyResult)
                .distinct()
                .take(5)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::saveHistory);
    }

    /**
     * Receives addToHistory's list on the io scheduler: the new result first, then the stored
     * history. Each entry is copied with its entities removed, duplicates are dropped by distinct,
     * and the list is cut to five. With stored [A, B, C, D, E], adding C saves [C, A, B, D, E] and
     * adding F saves [F, A, B, C, D].
     */
    void saveHistory(List<LocationAutocompleteResult> results) {
        SearchHistoryStore.save(getContext(), results);
    }

    /**
     * Records a geocoder result into the search history.
     */
    public void addGeocoderResult(GeocoderLocation geocoderLocation) {
        // A result without a feature is not recorded.
        final GeocoderLocation.Feature boundsFeature = geocoderLocation.getFeature();
        if (null != boundsFeature) {
            String itemName = boundsFeature.getMatchedName();
            if (TextUtils.isEmpty(itemName)) {
                // Falls back to the plain name when the matched name is empty. The chosen name
                // fills both name positions of the entry, which keeps the feature id and no
                // coordinates.
                itemName = boundsFeature.getName();
            }
            String geoId = boundsFeature.getId();
            addToHistory(new LocationAutocompleteResult("geocoder", itemName, itemName, geoId, null));
        }
    }

    /**
     * Records an address result into the search history.
     */
    public void addAddressResult(Address result) {
        // The text comes from DateFormatter.format and the coordinates from the address itself; no
        // id is stored.
        String addressString = DateFormatter.format(result);
        LatLng latLng = new LatLng(result.getLatitude(), result.getLongitude());
        addToHistory(new LocationAutocompleteResult("address", addressString, addressString, null, latLng));
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private final ApiCallback<LocationAutocompleteResponse> autocompleteCallback = new ApiCallback<LocationAutocompleteResponse>() {
        @Override
        public void onSuccess(LocationAutocompleteResponse response) {
            // A null response leaves the previous results in place.
            if (response != null) {
                setSearchResults(response.getResults());
            }
        }

        @Override
        public Context getContext() {
            return LocationAutocompleteViewModel.this.getContext();
        }
    };

    private final ApiCallback<LocationContextResponse> contextCallback = new ApiCallback<LocationContextResponse>() {
        @Override
        public void onSuccess(LocationContextResponse success) {
            super.onSuccess(success);

            // Related neighborhoods replace the suggested locations. Filters info is pushed to
            // AppState only when the response includes it.
            ArrayList<GeocoderLocation> result = success.getContext().getRelatedNeighborhoods();
            setSuggestedLocations(result);

            FiltersInfo filtersInfo = success.getFiltersInfo();
            if (filtersInfo != null) {
                AppState.getInstance().setFiltersInfo(filtersInfo);
            }
        }

        @Override
        public Context getContext() {
            return LocationAutocompleteViewModel.this.getContext();
        }
    };

    private static LocationAutocompleteResult copyResult(LocationAutocompleteResult obj) {
        // Works on a new object, so the caller's result keeps its entities while the stored entry
        // drops them.
        final LocationAutocompleteResult copy = new LocationAutocompleteResult(obj);
        copy.setEntities(null);
        return copy;
    }

    private Observable<List<LocationAutocompleteResult>> historyObservable() {
        // Deferred so the store is read when a subscriber arrives, on that subscription's
        // scheduler, rather than when the chain is built.
        return Observable.defer(this::loadHistory);
    }

    Observable<List<LocationAutocompleteResult>> loadHistory() {
        final List<LocationAutocompleteResult> results = SearchHistoryStore.load(getContext().getApplicationContext());
        // A missing store entry becomes an empty list, so the flattening callers emit nothing
        // instead of failing.
        return Observable.just(results == null ? Collections.<LocationAutocompleteResult>emptyList() : results);
    }

    /**
     * Loads geocoder address results once the query is longer than two characters.
     */
    private void fetchSuggestions(LifecycleCallbacks lifecycle, String query) {
        // Three or more characters start a geocoder search with a limit of 5. For example, "ca"
        // clears the address results and "caf" queries.
        if (!TextUtils.isEmpty(query) && query.length() > 2) {
            final AddressGeocoder geocoder = new AddressGeocoder(getContext());

            if (searchSubscription != null) {
                // The previous geocoder search is unsubscribed first, so its late results cannot
                // overwrite those of the newer query.
                searchSubscription.unsubscribe();
            }

            searchSubscription = geocoder.search(query, 5).compose(lifecycle.<List<Address>>bindToLifecycle())
                    .compose(RxUtils.<List<Address>>applySchedulers())
                    .subscribe(this::setGoogleResults);
        } else {
            setGoogleResults(null);
        }
    }
}
