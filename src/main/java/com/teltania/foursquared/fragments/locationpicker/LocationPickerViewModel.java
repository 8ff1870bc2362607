/*
 * Holds the picker's state: the view mode, the search query and separate address lists for current
 * location, search history, nearby places, geocoder results, cached results and suggestions. Each
 * setter stores its value and announces a property name through notifyPropertyChanged, which the
 * fragment maps to a section update. Setting the query fans out into up to three lookups: a
 * recent-location search observed on the main thread, a network geocode that replaces any pending
 * one, and a loader for queries longer than two characters. setContext must come before
 * setSearchQuery and fetchNearbyLocations, which both pass getContext() on.
 */
package com.teltania.foursquared.fragments.locationpicker;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.LoaderHelper;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.requests.GeocodeRequest;
import com.ixtaren.common.requests.LocationContextRequestBuilder;
import com.ixtaren.lib.types.FoursquareGeocodeResponse;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LocationContextResponse;
import com.ixtaren.core.Logger;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.history.RecentLocationStore;
import com.teltania.foursquared.loaders.GeocodeArgs;
import com.teltania.foursquared.loaders.LocationLoaderResult;
import com.teltania.foursquared.locations.LocationCache;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.settings.LocationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

public class LocationPickerViewModel extends BaseViewModel {

  // region Private properties
  private static final String TAG = LocationPickerViewModel.class.getSimpleName();
  /**
   * Key naming the single geocode loader, so each new query replaces the loader of the previous
   * one.
   */
  private static final String GEOCODE_LOADER_ID_KEY = "com.teltania.foursquared." + TAG + ".LOADER_ID_GEOCODE";
  // endregion

  // region View Model Properties

  private boolean loading;

  /**
   * Null until the fragment calls setMode.
   */
  private LocationPickerViewMode mode;
  private String searchQuery;
  private List<Address> myLocationAddresses;
  private List<Address> searchHistoryAddresses;
  private List<Address> nearbyAddresses;
  /**
   * Geocoder results take precedence over cachedSearchResults in getSearchResults.
   */
  private List<Address> geocoderResults;
  private List<Address> cachedSearchResults;
  private List<Address> suggestedAddresses;

  public LocationPickerViewMode getMode() {
    return mode;
  }
  /**
   * With shouldBroadcast false the mode changes silently, and listeners keep showing the old mode
   * until a later broadcast.
   */
  public void setMode(LocationPickerViewMode mode, boolean shouldBroadcast) {
    this.mode = mode;
    if(shouldBroadcast) {
      notifyPropertyChanged("VIEW_MODE");
    }
  }

  public String getSearchQuery() {
    return searchQuery;
  }

  public void setSearchQuery(String searchQuery) {

    this.searchQuery = searchQuery;

    // Runs for every query, including an empty one, so the recent-location search always follows
    // the current prefix.
    requestGeocode(this.searchQuery);

    if(!TextUtils.isEmpty(this.searchQuery)) {
      // Cancel any in-flight requests
      if(RequestExecutor.getInstance().isRequestPending(getContext(), pendingGeocodeRequest)) {
        RequestExecutor.getInstance().cancelRequest(getContext(), pendingGeocodeRequest);
      }

      // Execute request
      GeocodeRequest request = new GeocodeRequest(this.searchQuery, LocationProvider.getLastKnownLocation(getContext()), 5);
      RequestExecutor.getInstance().execute(getContext(), request, geocodeCallback);
      // The id is read from the callback after execute, so that the next query can cancel this
      // request.
      pendingGeocodeRequest = geocodeCallback.getRequestId();

      // Load the geocode results
      if(!TextUtils.isEmpty(this.searchQuery)) {
        startGeocodeLoader(this.searchQuery);
      }
    }
    // Broadcast last, so the listener sees the new query only after all lookups have been started.
    notifyPropertyChanged("SEARCH_QUERY");
  }

  @Override
  public boolean isLoading() {
    return this.loading;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
    notifyPropertyChanged("IS_LOADING");
  }

  public List<Address> getMyLocationAddresses() {
    return this.myLocationAddresses;
  }

  public void setMyLocationAddresses(List<Address> addresses) {
    this.myLocationAddresses = addresses;
    notifyPropertyChanged("MY_LOCATION_LIST");
  }

  public List<Address> getSearchHistory() {
    return this.searchHistoryAddresses;
  }

  public void setSearchHistory(List<Address> addresses) {
    this.searchHistoryAddresses = addresses;
    notifyPropertyChanged("SEARCH_HISTORY_LIST");
  }

  public List<Address> getNearbyAddresses() {
    return this.nearbyAddresses;
  }

  public void setNearbyAddresses(List<Address> addresses) {
    this.nearbyAddresses = addresses;
    notifyPropertyChanged("NEARBY_NEIGHBORHOODS_LIST");
  }

  /**
   * Never returns null. With empty geocoder results and three cached results, it returns the three
   * cached ones; with both empty or null, it returns a new empty list.
   */
  public List<Address> getSearchResults() {
    if (this.geocoderResults != null && !this.geocoderResults.isEmpty()) {
      return this.geocoderResults;
    }

    if (this.cachedSearchResults != null && !this.cachedSearchResults.isEmpty()) {
      return this.cachedSearchResults;
    }

    return new ArrayList<Address>();
  }

  /**
   * A null input stores an empty list, which makes getSearchResults fall back to the cached
   * results.
   */
  public void setGeocoderResults(List<GeocoderLocation> results) {
    List<Address> addresses = new ArrayList<Address>();

    if (results != null) {
      for (GeocoderLocation item : results) {
        addresses.add(toAddress(item));
      }
    }

    this.geocoderResults = addresses;
    notifyPropertyChanged("SEARCH_RESULTS_LIST");
  }

  public void setCachedSearchResults(List<Address> addresses) {
    this.cachedSearchResults = addresses;
    notifyPropertyChanged("SEARCH_RESULTS_LIST");
  }

  public List<Address> getSuggestedAddresses() {
    return this.suggestedAddresses;
  }

  public void setSuggestedAddresses(List<Address> addresses) {
    this.suggestedAddresses = addresses;
    notifyPropertyChanged("SUGGESTED_LOCATIONS");
  }
  // endregion

  // region Constructor + Overrides

  // Request callbacks
  private final RequestCallback<FoursquareGeocodeResponse> geocodeCallback = new GeocodeResponseCallback(this);

  private String pendingGeocodeRequest;

  private RequestCallback<LocationContextResponse> locationContextCallback = new LocationContextCallback(this);

  // Loader helper
  private final LoaderHelper<LocationLoaderResult> geocodeLoaderCallback = new LocationLoaderCallback(this);

  LoaderManager loaderManager;

  public LocationPickerViewModel(LoaderManager loaderManager) {
    this.loaderManager = loaderManager;
  }

  @Override
  public void setContext(Context context) {
    super.setContext(context);
  }
  // endregion

  // region Business logic methods

  /**
   * Populates the initial nearby locations list.
   */
  public void loadInitialLocations() {

    // Check pref for current location
    if (AppSettings.getInstance().getLocationType() == LocationType.CURRENT_LOCATION) {
      // With the current-location setting, the nearby list is built at once from LocationCache;
      // otherwise it waits for the network response handled by locationContextCallback.
      setNearbyAddresses(getCurrentLocationAddresses());
    } else {
      fetchNearbyLocations();
    }
  }

  /**
   * Perform API network request to fetch nearby locations.
   */
  public void fetchNearbyLocations() {
    LocationContextRequestBuilder request = new LocationContextRequestBuilder();
    request.setLocation(AppSettings.getInstance().getLocation(getContext()));

    // Asks for at most 12 nearby locations around the location saved in AppSettings.
    request.setLimit(12);
    ApiRequest2 build = request.build();

    // Execute the request
    RequestExecutor.getInstance().execute(getContext(), build, locationContextCallback);
  }

  public void saveRecentLocation(Address address) {
    RecentLocationStore.add(address);
  }
  // endregion

  // region Private methods
  private void requestGeocode(final String prefix) {
    // Results are observed on the Android main thread, so GeocodeSubscriber runs on the thread
    // that owns the UI.
    RecentLocationStore.search(prefix)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GeocodeSubscriber(this));
  }

  /**
   * Builds addresses from the cached locations, skipping those already in the search history.
   */
  private List<Address> getCurrentLocationAddresses() {
    List<Address> list = new ArrayList<>();

    // When the history is still null, no cached location is filtered out; locations that fail to
    // parse are skipped either way.
    final List<Address> searchHistory = getSearchHistory();


    if(LocationCache.getInstance().getNearbyLocations() != null) {
      for (GeocoderLocation location : LocationCache.getInstance().getNearbyLocations()) {
        Address value = toAddress(location);
        if (value == null) continue;

        if(searchHistory != null) {
          if(!containsLocation(searchHistory, value)) {
            list.add(value);
          }
        } else {
          list.add(value);
        }
      }
    }

    return list;
  }

  private boolean containsLocation(List<Address> list, Address address) {
    boolean result = false;

    for (Address item : list) {
      // Matching uses exact double equality on both coordinates, so 40.7 and 40.70000001 count as
      // different places.
      if(item.getLatitude() == address.getLatitude() && item.getLongitude() == address.getLongitude()) {
        result = true;
        break;
      }
    }

    return result;
  }

  /**
   * Parse a {@link GeocoderLocation.Feature} into a {@link Address}. This is wrapped in a try/catch block as the
   * parsing could fail.
   *
   * @param location Geocoder location to convert.
   * @return Returns null iff the parsing failed.
   */
  Address toAddress(GeocoderLocation location) {
    // location itself must not be null, because getFeature is called outside the try block; a null
    // feature fails inside it and yields null.
    GeocoderLocation.Feature feature = location.getFeature();

    Address address = null;

    try {
      String addressLine = feature.getName();
      // The matched name replaces the plain name whenever it is non-empty.
      if(!TextUtils.isEmpty(feature.getMatchedName())) {
        addressLine = feature.getMatchedName();
      }

      final String geoId = feature.getId();

      address = new Address(Locale.getDefault());
      Bundle extras = new Bundle();
      extras.putString("address", addressLine);
      extras.putString("geoid", geoId);
      extras.putBoolean("is_foursquare_address", true);
      address.setExtras(extras);

      address.setAddressLine(0, addressLine);

      address.setCountryCode(feature.getCountryCode());

      // Use center coordinates for lat/long.
      address.setLatitude(feature.getGeometry().getCenter().getLat());
      address.setLongitude(feature.getGeometry().getCenter().getLng());
    } catch (Exception e) {
      // Any exception while reading the feature, such as a missing geometry, is logged here and
      // makes the result null.
      Logger.error(TAG, "Error parsing location: " + (feature != null ? feature.getDisplayName() : null));
      address = null;
    }

    return address;
  }

  private void startGeocodeLoader(final String query) {
    // Needs more than two characters: "ab" clears the cached results, while "abc" starts the
    // loader. setSearchQuery calls this only for non-empty queries, so the clearing branch sees
    // lengths 1 and 2.
    if(!TextUtils.isEmpty(query) && query.length() > 2) {
      Bundle args = GeocodeArgs.create(4, query);

      // Get rid of any existing loader
      geocodeLoaderCallback.destroyLoader(loaderManager, GEOCODE_LOADER_ID_KEY);
      geocodeLoaderCallback.startLoader(loaderManager, GEOCODE_LOADER_ID_KEY, args);

      setLoading(true);
    } else {
      setCachedSearchResults(null);
    }
  }
  // endregion
}
