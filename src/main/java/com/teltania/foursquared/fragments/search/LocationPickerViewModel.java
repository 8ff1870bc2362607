/*
 * Holds the state behind the location picker. updateQuery drives three lookups: a local
 * location-history search for every query, a remote geocode request for non-empty queries, and a
 * loader-based geocode for queries longer than two characters. Results come back through callback
 * helpers into the setters, and each setter fires a property key that the fragment handles.
 * getDisplayedResults prefers the remote results and falls back to the addresses from the loader.
 * A loader manager is needed at construction, and init(context) must run before any load, because
 * every load uses getContext().
 */
package com.teltania.foursquared.fragments.search;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.ixtaren.common.api.GeocodeEndpoint;
import com.ixtaren.common.api.LocationContextEndpointBuilder;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.LoaderHelper;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.lib.types.FoursquareGeocodeResponse;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LocationContextResponse;
import com.ixtaren.logging.AppLog;
import com.ixtaren.network.RequestManager;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.geocode.GeocodeLoader;
import com.teltania.foursquared.geocode.GeocodeResult;
import com.teltania.foursquared.history.LocationHistory;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.settings.LocationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationPickerViewModel extends BaseViewModel {

    private static final String TAG = LocationPickerViewModel.class.getSimpleName();

    /**
     * One fixed loader id per class, so each new query replaces the previous geocode loader
     * instead of adding another one.
     */
    private static final String geocodeLoaderId = "com.teltania.foursquared." + TAG + ".LOADER_ID_GEOCODE";

    private ViewMode viewMode;
    private String query;
    private boolean isLoading;
    private List<QuickSearch> quickSearches;
    private List<Address> searchHistory;
    private List<Address> searchResults;
    private List<Address> geocodedAddresses;
    private List<Address> suggestedLocations;
    /**
     * Id of the latest remote geocode request, used to cancel it when the query changes.
     */
    private String lastGeocodeRequestId;

    private final ApiCallback<FoursquareGeocodeResponse> geocodeCallback = new GeocodeCallback(this);
    private final ApiCallback<LocationContextResponse> locationContextCallback = new LocationContextCallback(this);
    private final LoaderHelper<GeocodeResult> loaderCallbacks = new GeocodeLoaderCallbacks(this);

    LoaderManager loaderManager;

    public LocationPickerViewModel(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Passing false lets the initial setup set the mode without triggering the fragment's
     * scroll-to-top.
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

    public void updateQuery(String query) {
        this.query = query;
        // The history search runs before the emptiness check, so it also runs for an empty query.
        geocodeQuery(query);
        if (!TextUtils.isEmpty(query)) {
            // A previous request that is still running is cancelled before the new one is sent.
            if (RequestManager.getInstance().isRequestRunning(getContext(), lastGeocodeRequestId)) {
                RequestManager.getInstance().cancelRequest(getContext(), lastGeocodeRequestId);
            }

            GeocodeEndpoint geocodeRequest = new GeocodeEndpoint(query, AppComponent.getInstance().getLocation(getContext()), 5);
            RequestManager.getInstance().executeRequest(getContext(), geocodeRequest, geocodeCallback);

            // Read after executeRequest, so the stored id refers to the request that was just
            // sent.
            lastGeocodeRequestId = geocodeCallback.getRequestId();

            if (!TextUtils.isEmpty(query)) {
                // The length limit is checked inside startGeocodeLoader.
                startGeocodeLoader(query);
            }
        }

        // Fired for every query, including an empty one, which is how the fragment updates section
        // visibility.
        notifyPropertyChanged("SEARCH_QUERY");
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
        notifyPropertyChanged("IS_LOADING");
    }

    public void loadDefaultQuickSearches() {
        List<QuickSearch> quickSearches = new ArrayList<>();

        // With location type CURRENT_LOCATION the list is [OPEN_MAP]. With any other type it is
        // [CURRENT_LOCATION, OPEN_MAP].
        if (AppSettings.getInstance().getLocationType() != LocationType.CURRENT_LOCATION) {
            quickSearches.add(QuickSearch.CURRENT_LOCATION);
        }
        quickSearches.add(QuickSearch.OPEN_MAP);

        setQuickSearches(quickSearches);
    }

    public List<QuickSearch> getQuickSearches() {
        return quickSearches;
    }

    public void setQuickSearches(List<QuickSearch> quickSearches) {
        this.quickSearches = quickSearches;
        notifyPropertyChanged("QUICK_SEARCH");
    }

    public void loadSearchHistory() {
        // Loads the five most recent locations and delivers them on the main thread to a
        // subscriber that calls back into this model.
        LocationHistory.getRecent(5).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).a(new SearchHistorySubscriber(this));
    }

    public List<Address> getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(List<Address> history) {
        this.searchHistory = history;
        notifyPropertyChanged("SEARCH_HISTORY_LIST");
    }

    public List<Address> getDisplayedResults() {
        // Remote results win whenever they are non-empty. For example, 0 remote results and 2
        // geocoded addresses give the 2 geocoded addresses. The result is never null, and a fresh
        // empty list is returned when both sources are empty.
        if (searchResults != null && !searchResults.isEmpty()) {
            return searchResults;
        } else if (geocodedAddresses != null && !geocodedAddresses.isEmpty()) {
            return geocodedAddresses;
        } else {
            return new ArrayList<>();
        }
    }

    public void setSearchResults(List<GeocoderLocation> locations) {
        // A null input gives an empty list, and entries that toAddress cannot convert are dropped.
        List<Address> l = new ArrayList<>();
        if (locations != null) {
            for (GeocoderLocation loc : locations) {
                Address address = toAddress(loc);
                if (address != null) l.add(address);
            }
        }
        this.searchResults = l;
        notifyPropertyChanged("SEARCH_RESULTS_LIST");
    }

    public void setGeocodedAddresses(List<Address> geocodedAddresses) {
        // Null is accepted and treated as empty by getDisplayedResults.
        this.geocodedAddresses = geocodedAddresses;
        notifyPropertyChanged("SEARCH_RESULTS_LIST");
    }

    public List<Address> getSuggestedLocations() {
        return suggestedLocations;
    }

    public void setSuggestedLocations(List<Address> suggestedLocations) {
        this.suggestedLocations = suggestedLocations;
        notifyPropertyChanged("SUGGESTED_LOCATIONS");
    }

    public void loadLocationContext() {
        LocationContextEndpointBuilder b = new LocationContextEndpointBuilder();
        b.setLocation(AppSettings.getInstance().getLocation(getContext()));

        ApiRequest endpoint = b.build();

        RequestManager.getInstance().executeRequest(getContext(), endpoint, locationContextCallback);
    }


    public void saveLocation(Address address) {
        LocationHistory.save(address).g();
    }

    private void geocodeQuery(String query) {
        LocationHistory.search(query).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).a(new LocationHistorySearchSubscriber(this));
    }


    private Address toAddress(GeocoderLocation loc) {
        GeocoderLocation.Feature f = loc.getFeature();
        Address address = null;
        try {
            // The matched name replaces the plain name only when it is non-empty. For example,
            // name "X" with matched name "" displays "X".
            String displayName = f.getName();
            if (!TextUtils.isEmpty(f.getMatchedName())) {
                displayName = f.getMatchedName();
            }
            String geoid = f.getId();
            address = new Address(Locale.getDefault());
            // The extras carry the display name, the geoid and a flag marking the address as built
            // from a geocoder feature.
            Bundle bundle = new Bundle();
            bundle.putString("address", displayName);
            bundle.putString("geoid", geoid);
            bundle.putBoolean("is_foursquare_address", true);
            address.setExtras(bundle);
            address.setAddressLine(0, displayName);
            address.setCountryCode(f.getCountryCode());
            address.setLatitude(f.getGeometry().getCenter().getLat());
            address.setLongitude(f.getGeometry().getCenter().getLng());
        } catch (Exception e) {
            AppLog.e(TAG, "Error parsing location: " + (f != null ? f.getDisplayName() : null));
            address = null;
        }
        return address;
    }

    // Queries longer than two characters start the geocode loader; shorter ones clear its results.
    private void startGeocodeLoader(String query) {
        // "pa" clears the geocoded addresses, while "par" starts the loader.
        if (!TextUtils.isEmpty(query) && query.length() > 2) {
            Bundle args = GeocodeLoader.createArgs(4, query);
            // The old loader is destroyed first, so the init call starts fresh with the new
            // query's arguments instead of finding the previous loader.
            loaderCallbacks.destroyLoader(loaderManager, geocodeLoaderId);
            loaderCallbacks.initLoader(loaderManager, geocodeLoaderId, args);
            setLoading(true);
        } else {
            setGeocodedAddresses(null);
        }
    }

}
