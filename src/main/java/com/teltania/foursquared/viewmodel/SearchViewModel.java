/*
 * Holds search screen state: the query text, the location text, the explore location and the
 * ExploreArgs built from them. loadFromBundle seeds this state from launch extras and records the
 * starting query and location text, so hasQueryChanged and hasLocationQueryChanged can detect
 * edits. Each update method builds new ExploreArgs and announces EXPLORE_ARGS; three of them start
 * from a fresh SEARCH filter holding the query. applyFocusLocation moves a map center and map
 * location into the near and search slots when both are present. State survives recreation through
 * a fixed parcel order.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.fragments.SearchFragment;
import com.teltania.foursquared.util.ExploreLocationHelper;

public class SearchViewModel extends BaseViewModel implements Parcelable {

    /**
     * The tag comes from SearchFragment's name, so every extra key below shares that prefix.
     */
    private static final String TAG = SearchFragment.class.getSimpleName();

    public static final String EXTRA_EXPLORE_LOCATION = TAG + ".EXTRA_EXPLORE_LOCATION";
    public static final String EXTRA_SEARCH_QUERY = TAG + ".EXTRA_SEARCH_QUERY";
    public static final String EXTRA_FOCUS_LOCATION = TAG + ".EXTRA_FOCUS_LOCATION";
    public static final String EXTRA_SHOW_NEARBY_VENUES = TAG + ".EXTRA_SHOW_NEARBY_VENUES";
    public static final String EXTRA_HAS_SEARCHED = TAG + ".EXTRA_HAS_SEARCHED";
    public static final String EXTRA_PREVIOUS_VIEW_MODE = TAG + ".EXTRA_PREVIOUS_VIEW_MODE";
    public static final String EXTRA_SEARCH_BOX_LOCATION = TAG + ".EXTRA_SEARCH_BOX_LOCATION";

    // fields for managing state
    private String initialQuery;
    private String initialLocationQuery;

    // ui fields
    private ExploreLocation exploreLocation;
    private String query;
    private String locationQuery;
    private boolean showNearbyVenues;
    private boolean hasSearched;

    // arguments fields
    private ExploreArgs.DisplayMode viewMode = ExploreArgs.DisplayMode.LIST;
    private ExploreArgs exploreArgs;

    public SearchViewModel() {
        super();
    }

    /**
     * Mirrors the write order; booleans are single bytes, and viewMode is rebuilt from its
     * ordinal, so reordering DisplayMode constants would change the restored mode.
     */
    protected SearchViewModel(Parcel in) {
        super(in);
        exploreLocation = in.readParcelable(ExploreLocation.class.getClassLoader());
        query = in.readString();
        locationQuery = in.readString();
        initialQuery = in.readString();
        initialLocationQuery = in.readString();
        showNearbyVenues = in.readByte() != 0;
        hasSearched = in.readByte() != 0;
        viewMode = ExploreArgs.DisplayMode.values()[in.readInt()];
        exploreArgs = in.readParcelable(ExploreArgs.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(exploreLocation, flags);
        dest.writeString(query);
        dest.writeString(locationQuery);
        dest.writeString(initialQuery);
        dest.writeString(initialLocationQuery);
        dest.writeByte((byte) (showNearbyVenues ? 1 : 0));
        dest.writeByte((byte) (hasSearched ? 1 : 0));
        dest.writeInt(viewMode.ordinal());
        dest.writeParcelable(exploreArgs, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchViewModel> CREATOR = new Creator<SearchViewModel>() {
        @Override
        public SearchViewModel createFromParcel(Parcel in) {
            return new SearchViewModel(in);
        }

        @Override
        public SearchViewModel[] newArray(int size) {
            return new SearchViewModel[size];
        }
    };

    public ExploreLocation getExploreLocation() {
        return exploreLocation;
    }

    public String getQuery() {
        return query;
    }

    public String getLocationQuery() {
        return locationQuery;
    }

    public boolean isShowNearbyVenues() {
        return showNearbyVenues;
    }

    public boolean isHasSearched() {
        return hasSearched;
    }

    public ExploreArgs getExploreArgs() {
        return exploreArgs;
    }

    /**
     * A missing location extra becomes an empty ExploreLocation so later methods can dereference
     * it. The location text is derived from that location, and both texts are stored as initial
     * and current values, so the change checks start out false. The defaults are: nearby venues
     * shown, not yet searched, LIST mode.
     */
    public void loadFromBundle(Bundle extras){
        exploreLocation = extras.getParcelable(EXTRA_EXPLORE_LOCATION);
        if(exploreLocation == null){
            exploreLocation = new ExploreLocation();
        }
        initialQuery = extras.getString(EXTRA_SEARCH_QUERY);
        setQuery(initialQuery);

        initialLocationQuery = ExploreLocationHelper.getDisplayName(exploreLocation, ExploreLocationHelper.ExploreSource.Search);

        setLocationQuery(initialLocationQuery);
        showNearbyVenues = extras.getBoolean(EXTRA_SHOW_NEARBY_VENUES, true);
        hasSearched = extras.getBoolean(EXTRA_HAS_SEARCHED, false);
        // The stored int must be a valid DisplayMode ordinal, as written by ordinal().
        int viewModeOrdinal = extras.getInt(EXTRA_PREVIOUS_VIEW_MODE, ExploreArgs.DisplayMode.LIST.ordinal());
        viewMode = ExploreArgs.DisplayMode.values()[viewModeOrdinal];
    }

    public void setQuery(String query){
        this.query = query;
        notifyPropertyChanged("QUERY");
    }

    /**
     * The caller's builder receives the current viewMode. A new location built from the names
     * replaces the current one only when both names are non-empty; otherwise the existing location
     * is kept before the focus step is applied.
     */
    public void updateExploreArgs(ExploreArgs.ExploreArgsBuilder builder, String displayName, String regionName){
        builder.setDisplayMode(viewMode);
        if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(regionName)) {
            exploreLocation = new ExploreLocation();
            exploreLocation.setFromBuilder(new ExploreLocation.ExploreLocationBuilder()
                    .setDisplayName(displayName)
                    .setRegionName(regionName));
        }
        exploreLocation = applyFocusLocation(exploreLocation);
        builder.setLocation(exploreLocation);
        exploreArgs = builder.build();

        notifyPropertyChanged("EXPLORE_ARGS");
    }

    /**
     * The first call's result is not stored; it changes the global explore location in place. The
     * args then use the Suggestion's query string, not the raw query.
     */
    public void updateSuggestionArgs(){
        applyFocusLocation(ActionFactory.GlobalExplore.getExploreLocation());

        Suggestion suggestion = new Suggestion(query);
        ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder();
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery(suggestion.getQueryString());
        builder.setFilters(filters);
        builder.setExploreType(ExploreArgs.ExploreType.SEARCH);
        builder.setDisplayMode(viewMode);
        exploreLocation = applyFocusLocation(exploreLocation);
        builder.setLocation(exploreLocation);
        exploreArgs = builder.build();
        notifyPropertyChanged("EXPLORE_ARGS");
    }

    /**
     * When both map center and map location are set, the center becomes the near location and the
     * map location becomes the search location; otherwise the location is left as it was. The same
     * instance is returned, and a null argument is not accepted.
     */
    public static ExploreLocation applyFocusLocation(ExploreLocation exploreLocation){
        FoursquareLocation mapCenter = exploreLocation.getMapCenter();
        FoursquareLocation searchLocation = exploreLocation.getMapLocation();
        if (mapCenter != null && searchLocation != null) {
            ExploreLocation.ExploreLocationBuilder exploreLocationBuilder = new ExploreLocation.ExploreLocationBuilder();
            exploreLocationBuilder
                    .setNearLocation(mapCenter)
                    .setSearchLocation(searchLocation);
            exploreLocation.setFromBuilder(exploreLocationBuilder);
        }
        return exploreLocation;
    }

    public void setLocationQuery(String locationQuery){
        this.locationQuery = locationQuery;
        notifyPropertyChanged("LOCATION_QUERY");
    }

    /**
     * Forces MAP display, uses the raw query, and uses exploreLocation without applying the focus
     * location.
     */
    public void updateMapArgs(){
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery(query);
        ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder();
        builder.setFilters(filters);
        builder.setExploreType(ExploreArgs.ExploreType.SEARCH);
        builder.setDisplayMode(ExploreArgs.DisplayMode.MAP);
        builder.setLocation(exploreLocation);
        exploreArgs = builder.build();
        notifyPropertyChanged("EXPLORE_ARGS");
    }

    /**
     * Overwrites the current location's fields from the arguments, so exploreLocation must already
     * exist, as it does after loadFromBundle or restoring from a parcel. Unlike
     * updateSuggestionArgs, the focus step here touches only the global location, not this one.
     */
    public void updateFilters(FoursquareLocation loc, FoursquareLocation lastLoc, String displayName, String area, String region, CurrentVenue nearVenue, CurrentVenue inVenue){
        exploreLocation.setFromBuilder(new ExploreLocation.ExploreLocationBuilder()
                .setCurrentLocation(loc)
                .setLastLocation(lastLoc)
                .setDisplayName(displayName)
                .setAreaName(area)
                .setRegionName(region)
                .setNearVenue(nearVenue)
                .setInVenue(inVenue));


        applyFocusLocation(ActionFactory.GlobalExplore.getExploreLocation());

        Suggestion suggestion = new Suggestion(query);
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery(suggestion.getQueryString());
        ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder();
        builder.setFilters(filters);
        builder.setExploreType(ExploreArgs.ExploreType.SEARCH);
        builder.setDisplayMode(viewMode);
        builder.setLocation(exploreLocation);
        exploreArgs = builder.build();
        notifyPropertyChanged("EXPLORE_ARGS");
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a query absent at start and still null counts
     * as unchanged.
     */
    public boolean hasQueryChanged() {
        return !TextUtils.equals(initialQuery, query);
    }

    public boolean hasLocationQueryChanged() {
        return !TextUtils.equals(initialLocationQuery, locationQuery);
    }
}
