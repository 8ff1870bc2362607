/*
 * Holds the state of a location search screen and turns a typed query into the lists a view binds
 * to. Each setter stores its value and fires a named property change, such as "SEARCH_QUERY" or
 * "SEARCH_RESULTS_LIST", that observers react to. Setting a query starts three lookups: matching
 * entries from the saved search history, a remote geocode request through the shared
 * RequestManager, and a geocode loader run through the LoaderManager. The callback and subscriber
 * objects are each built with this model, and getSearchResults prefers geocoded addresses over
 * loader results. The query, the loading flag, the four address lists and the pending request id
 * travel through a Parcel in one fixed order.
 */
package com.teltania.foursquared.viewmodel;

import android.location.Address;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.LoaderCallback;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.lib.types.FoursquareGeocodeResponse;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LocationContextResponse;
import com.ixtaren.lib.util.ParcelHelper;
import com.ixtaren.location.LocationTracker;
import com.ixtaren.core.Logger;
import com.ixtaren.network.RequestManager;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.data.LocationSearchHistory;
import com.teltania.foursquared.fragments.LocationPickerListener;
import com.teltania.foursquared.fragments.QuickSearchItem;
import com.teltania.foursquared.geocode.GeocodeLoader;
import com.teltania.foursquared.geocode.GeocodeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The parcel constructor does not set loaderManager, listener, viewMode or quickSearchItems, so a
 * restored instance has them unset until they are supplied again.
 */
public class LocationPickerViewModel extends BaseViewModel implements Parcelable {
    LoaderManager loaderManager;
    private static final String TAG = LocationPickerViewModel.class.getSimpleName();
    // Loader id used for the geocode loader
    private static final String LOADER_ID_GEOCODE_KEY = "com.teltania.foursquared." + TAG + ".LOADER_ID_GEOCODE";

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the same order
     * that writeToParcel writes them.
     */
    public static final Creator<LocationPickerViewModel> CREATOR = new Creator<LocationPickerViewModel>() {
        @Override
        public LocationPickerViewModel createFromParcel(Parcel in) {
            return new LocationPickerViewModel(in);
        }

        @Override
        public LocationPickerViewModel[] newArray(int size) {
            return new LocationPickerViewModel[size];
        }
    };

    private LocationPickerViewMode viewMode;
    private List<QuickSearchItem> quickSearchItems;

    private String query;
    private boolean isLoading;
    private List<Address> searchHistory;
    private List<Address> geocodedResults;
    private List<Address> searchResults;
    private List<Address> suggestedLocations;
    /**
     * Id of the remote geocode request in flight, kept so that the next non-empty query can cancel
     * it.
     */
    private String geocodeRequestId;
    private LocationPickerListener listener;

    public LocationPickerViewModel(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    /**
     * Reads the base state first and then the fields in exactly the order writeToParcel writes
     * them; the loading flag arrives as an int, where 1 means true.
     */
    protected LocationPickerViewModel(Parcel in) {
        super(in);
        query = ParcelHelper.readString(in);
        isLoading = in.readInt() == 1 ? true : false;
        searchHistory = in.createTypedArrayList(Address.CREATOR);
        geocodedResults = in.createTypedArrayList(Address.CREATOR);
        searchResults = in.createTypedArrayList(Address.CREATOR);
        suggestedLocations = in.createTypedArrayList(Address.CREATOR);
        geocodeRequestId = ParcelHelper.readString(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelHelper.writeString(dest, query);
        dest.writeInt(isLoading ? 1 : 0);
        dest.writeTypedList(searchHistory);
        dest.writeTypedList(geocodedResults);
        dest.writeTypedList(searchResults);
        dest.writeTypedList(suggestedLocations);
        ParcelHelper.writeString(dest, geocodeRequestId);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setListener(LocationPickerListener listener) {
        this.listener = listener;
    }

    public LocationPickerViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Passing false stores the mode without telling observers, so no "VIEW_MODE" event fires.
     */
    public void setViewMode(LocationPickerViewMode viewMode, boolean notify) {
        this.viewMode = viewMode;
        if (notify) {
            notifyPropertyChanged("VIEW_MODE");
        }
    }

    public String getQuery() {
        return query;
    }

    /**
     * History suggestions and quick-search items are refreshed for every query, including an empty
     * one; the remote and loader geocodes run only when the query is non-empty, and "SEARCH_QUERY"
     * always fires last.
     */
    public void setQuery(String query) {
        this.query = query;

        fetchSearchSuggestions(this.query);
        updateQuickSearchItems(this.query);

        if (!TextUtils.isEmpty(this.query)) {
            //Cancel geocode request if new query coming
            if (RequestManager.getInstance().isRunning(geocodeRequestId)) {
                RequestManager.getInstance().cancel(geocodeRequestId);
            }

            ApiRequest request = ApiRequests.geocode(this.query, LocationTracker.getLastKnownLocation(), 5);
            RequestManager.getInstance().submit(request, geocodeCallback);
            // The id is taken from the callback after submit, so it refers to this request and is
            // the one the next query cancels.
            geocodeRequestId = geocodeCallback.getRequestId();

            // startGeocode also needs more than two characters: for "ab" it sets searchResults to
            // null and starts no loader, while the remote request above has still been sent.
            if (!TextUtils.isEmpty(this.query)) startGeocode(this.query);
        }

        notifyPropertyChanged("SEARCH_QUERY");
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        notifyPropertyChanged("IS_LOADING");
    }

    /**
     * A new list is built each time: "" gives [CURRENT_LOCATION, OPEN_MAP], while "Par" gives
     * [CURRENT_LOCATION] alone.
     */
    public void updateQuickSearchItems(String query) {
        List<QuickSearchItem> quickSearchItems = new ArrayList<>();
        quickSearchItems.add(QuickSearchItem.CURRENT_LOCATION);

        // Show open map button
        if (TextUtils.isEmpty(query)) {
            quickSearchItems.add(QuickSearchItem.OPEN_MAP);
        }

        setQuickSearchItems(quickSearchItems);
    }

    public List<QuickSearchItem> getQuickSearchItems() {
        return quickSearchItems;
    }

    public void setQuickSearchItems(List<QuickSearchItem> quickSearchItems) {
        this.quickSearchItems = quickSearchItems;
        notifyPropertyChanged("QUICK_SEARCH");
    }

    /**
     * Reads up to 5 recent entries and hands them to a SearchHistorySubscriber built with this
     * model.
     */
    public void loadSearchHistory() {
        LocationSearchHistory.getRecent(5)
                .a(d.a.b.a_2.a())
                .b(new SearchHistorySubscriber(this));
    }

    public List<Address> getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(List<Address> searchHistory) {
        this.searchHistory = searchHistory;
        notifyPropertyChanged("SEARCH_HISTORY_LIST");
    }

    /**
     * Never returns null: a non-empty geocoded list wins, then a non-empty searchResults list,
     * else a new empty list, so callers need no null check.
     */
    public List<Address> getSearchResults() {
        if (geocodedResults != null && !geocodedResults.isEmpty()) {
            return geocodedResults;
        } else if (searchResults != null && !searchResults.isEmpty()) {
            return searchResults;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * A null input yields an empty list, not null, and items that toAddress rejects are dropped;
     * three locations with one unparseable give two addresses. Both result setters fire the same
     * "SEARCH_RESULTS_LIST" event.
     */
    public void setGeocodedResults(List<GeocoderLocation> geocodedResults) {
        List<Address> addresses = new ArrayList<>();
        if (geocodedResults != null) {
            for (GeocoderLocation resultItem : geocodedResults) {
                Address address = toAddress(resultItem);
                if (address != null) addresses.add(address);
            }
        }
        this.geocodedResults = addresses;
        notifyPropertyChanged("SEARCH_RESULTS_LIST");
    }

    public void setSearchResults(List<Address> searchResults) {
        this.searchResults = searchResults;
        notifyPropertyChanged("SEARCH_RESULTS_LIST");
    }

    public List<Address> getSuggestedLocations() {
        return suggestedLocations;
    }

    public void setSuggestedLocations(List<Address> suggestedLocations) {
        this.suggestedLocations = suggestedLocations;
        notifyPropertyChanged("SUGGESTED_LOCATIONS");
    }

    /**
     * Needs setListener to have been called first, because the request uses the coordinates of the
     * listener's explore location.
     */
    public void loadSuggestedLocations() {
        ExploreLocation exploreLocation = listener.getExploreLocation();

        ArrayList<Double> locArray = exploreLocation.getCoordinates();
        RequestManager.getInstance().submit(ApiRequests.locationContext(locArray), locationContextCallback);
    }

    public void saveToHistory(Address address) {
        LocationSearchHistory.save(address).j();
    }

    //Callbacks
    private final ApiCallback<FoursquareGeocodeResponse> geocodeCallback = new GeocodeResponseCallback(this);

    private final ApiCallback<LocationContextResponse> locationContextCallback = new LocationContextResponseCallback(this);

    private final LoaderCallback<GeocodeResult> placesCallback = new GeocodeLoaderCallback(this);

    //Private methods
    private void fetchSearchSuggestions(String query) {
        // Matching history entries go to a SearchSuggestionsSubscriber built with this model; this
        // runs even for an empty query.
        LocationSearchHistory.search(query)
                .a(d.a.b.a_2.a())
                .b(new SearchSuggestionsSubscriber(this));
    }

    private Address toAddress(GeocoderLocation resultItem) {
        GeocoderLocation.Feature r = resultItem.getFeature();
        Address address = null;
        try {
            String name = r.getName();
            if (!TextUtils.isEmpty(r.getMatchedName())) {
                name = r.getMatchedName();
            }
            String geoid = r.getId();

            address = new Address(Locale.getDefault());
            Bundle extras = new Bundle();
            extras.putString("address", name);
            extras.putString("geoid", geoid);
            extras.putBoolean("is_foursquare_address", true);
            address.setExtras(extras);
            address.setAddressLine(0, name);
            address.setCountryCode(r.getCountryCode());
            address.setLatitude(r.getGeometry().getCenter().getLat());
            address.setLongitude(r.getGeometry().getCenter().getLng());
        } catch (Exception ex) {
            Logger.e(TAG, "Error parsing location: " + r.getDisplayName());
            address = null;
        }
        return address;
    }

    private void startGeocode(String searchString) {
        // Strings of up to two characters clear the loader results instead of searching: "ab" ends
        // here, "abc" goes on to the loader.
        if (TextUtils.isEmpty(searchString) || searchString.length() <= 2) {
            setSearchResults(null);
            return;
        }
        Bundle params = GeocodeLoader.buildArgs(4, searchString);
        // Every search uses the same key, so the previous loader is destroyed before a new one is
        // started with the new arguments.
        placesCallback.destroyLoader(loaderManager, LOADER_ID_GEOCODE_KEY);
        placesCallback.startLoader(loaderManager, LOADER_ID_GEOCODE_KEY, params);
        setLoading(true);
    }
}
