/*
 * Holds the search screen's state: the current query and location text, the values they started
 * from, and two flags. It is parcelable so the fragment can save and restore it. Only the two
 * current-text setters announce changes, using the tags "SEARCH_QUERY" and "LOCATION_QUERY" that
 * the fragment switches on. resolveLocationName builds the location text from the location type
 * stored in AppSettings. registerListener and unregisterListener pass the model's context to
 * AppComponent.
 */
package com.teltania.foursquared.fragments.search;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.util.ParcelUtils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.settings.LocationType;

public class SearchViewModel extends BaseViewModel implements Parcelable {
    /**
     * Android looks up this static field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<SearchViewModel> CREATOR = new SearchViewModelCreator();

    private String searchQuery;
    private String locationQuery;
    /**
     * These are baselines that the fragment compares against the current text to tell whether the
     * user edited it.
     */
    private String lastSearchQuery;
    private String lastLocationQuery;
    private boolean showNearbyVenues;
    private boolean hasSearched;

    public SearchViewModel(Context context) {
        this.setContext(context);
    }

    /**
     * Fields are read after the base class's part, in exactly the order writeToParcel writes them,
     * so a change to one method must be matched in the other. Booleans travel as ints, and only 1
     * reads back as true.
     */
    public SearchViewModel(Parcel in) {
        super(in);
        searchQuery = ParcelUtils.readString(in);
        locationQuery = ParcelUtils.readString(in);
        lastSearchQuery = ParcelUtils.readString(in);
        lastLocationQuery = ParcelUtils.readString(in);
        showNearbyVenues = in.readInt() == 1;
        hasSearched = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeString(dest, searchQuery);
        ParcelUtils.writeString(dest, locationQuery);
        ParcelUtils.writeString(dest, lastSearchQuery);
        ParcelUtils.writeString(dest, lastLocationQuery);
        dest.writeInt(showNearbyVenues ? 1 : 0);
        dest.writeInt(hasSearched ? 1 : 0);
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Every set fires a notification, even when the value is unchanged.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        notifyChanged("SEARCH_QUERY");
    }

    public String getLocationQuery() {
        return locationQuery;
    }

    public void setLocationQuery(String locationQuery) {
        this.locationQuery = locationQuery;
        notifyChanged("LOCATION_QUERY");
    }

    public String getLastSearchQuery() {
        return lastSearchQuery;
    }

    /**
     * Baseline setters fire no notification.
     */
    public void setLastSearchQuery(String lastSearchQuery) {
        this.lastSearchQuery = lastSearchQuery;
    }

    public String getLastLocationQuery() {
        return lastLocationQuery;
    }

    public void setLastLocationQuery(String lastLocationQuery) {
        this.lastLocationQuery = lastLocationQuery;
    }

    public void setShowNearbyVenues(boolean showNearbyVenues) {
        this.showNearbyVenues = showNearbyVenues;
    }

    public void setHasSearched(boolean hasSearched) {
        this.hasSearched = hasSearched;
    }

    public boolean hasSearched() {
        return hasSearched;
    }

    public boolean showNearbyVenues() {
        return showNearbyVenues;
    }

    /**
     * Announces both queries again, location first and then search.
     */
    @Override
    public void refreshSearchQueries() {
        super.refreshSearchQueries();

        notifyChanged("LOCATION_QUERY");
        notifyChanged("SEARCH_QUERY");
    }

    public void registerListener() {
        AppComponent.getInstance().register(getContext(), false);
    }

    public void unregisterListener() {
        AppComponent.getInstance().unregister(getContext());
    }

    /**
     * The stored type picks the text. CURRENT_LOCATION gives the near_me string, and REGION gives
     * the stored region. Any other type leaves the text empty, so the box is cleared.
     * setLocationQuery is called in every case, so a LOCATION_QUERY notification always follows.
     */
    public void resolveLocationName() {
        LocationType locationType = AppSettings.getInstance().getLocationType();
        String location = "";

        if (locationType == LocationType.CURRENT_LOCATION) {
            location = getContext().getString(R.string.near_me);
        } else if (locationType == LocationType.MAP) {
            location = getContext().getString(R.string.current_map);
        } else if (locationType == LocationType.REGION) {
            location = AppSettings.getInstance().getRegion();
        } else if (locationType == LocationType.NEAR) {
            location = AppSettings.getInstance().getNear();
        }

        setLocationQuery(location);
    }

    /**
     * Saving is delegated to a SuggestionSaver built with this model's context.
     */
    public void saveSuggestion(Suggestion sugestion) {
        SuggestionSaver.create(getContext(), sugestion).save();
    }
}
