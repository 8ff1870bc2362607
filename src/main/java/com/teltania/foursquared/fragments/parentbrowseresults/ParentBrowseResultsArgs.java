/*
 * Carries the inputs of one browse-results screen (filters, queries, location choices,
 * personalization params, quick searches, view and browse modes, and a page size) and moves them
 * through an Android Parcel. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together. Enum fields travel as ordinals with
 * -1 for null, and the params map travels as a one-element map list. Getters hand out the stored
 * objects directly, and toBuilder gives a builder over this same instance.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.util.ParcelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentBrowseResultsArgs implements Parcelable {

    BrowseExploreFilters filters;
    BrowseLocationSettings locationSettings;
    List<String> refinementIds;
    String query;
    BrowseSuggestionsLocations.GeoCircle geoCircle;
    String locationId;
    FoursquareLocation location;
    FoursquareLocation fallbackLocation;
    String searchQuery;
    boolean flag;
    String displayQuery;
    /**
     * Keyed params, each mapped to a list of values and returned by getParams; the view model's
     * startLoad copies this map and scans its keys for a sort entry.
     */
    Map<String, ArrayList<String>> personalizations;
    ArrayList<ExploreQuickSearch> quickSearches;
    ArrayList<ExploreQuickSearch> secondaryQuickSearches;
    Class<?> parcelClass;
    ViewMode viewMode;
    /**
     * Zero or less makes startLoad fall back to its default page size of 40.
     */
    int pageSize;
    /**
     * The source stamped on the refinements handed in; when empty, the mode gives it.
     */
    String source;
    BrowseMode mode;

    /**
     * New args hold an empty params map, as args read from a parcel do.
     */
    public ParentBrowseResultsArgs() {
        personalizations = new HashMap<>();
    }

    /**
     * The builder is given this instance itself, not a copy.
     */
    public ParentBrowseResultsArgsBuilder toBuilder() {
        ParentBrowseResultsArgsBuilder resultsArgsBuilder = new ParentBrowseResultsArgsBuilder();
        resultsArgsBuilder.args = this;
        return resultsArgsBuilder;
    }

    /**
     * Mirrors writeToParcel field for field; if either order changes without the other, every
     * later field is read from the wrong position.
     */
    public ParentBrowseResultsArgs(Parcel parcel) {
        filters = parcel.readParcelable(BrowseExploreFilters.class.getClassLoader());
        locationSettings = (BrowseLocationSettings) parcel.readSerializable();
        refinementIds = ParcelHelper.readStringList(parcel);
        query = parcel.readString();
        geoCircle = parcel.readParcelable(BrowseSuggestionsLocations.GeoCircle.class.getClassLoader());
        locationId = parcel.readString();
        location = parcel.readParcelable(FoursquareLocation.class.getClassLoader());
        fallbackLocation = parcel.readParcelable(FoursquareLocation.class.getClassLoader());
        searchQuery = parcel.readString();
        // Booleans travel as ints, with 1 for true.
        flag = parcel.readInt() == 1;
        displayQuery = parcel.readString();
        // A fresh map even when an empty list was written, so getParams is not null after reading;
        // all maps in the list are merged, and on a repeated key the later map wins.
        personalizations = new HashMap<>();
        List<Map<String,ArrayList<String>>> mapList = ParcelHelper.readMapList(parcel);
        if (mapList != null) {
            for (Map<String, ArrayList<String>> map: mapList) {
                for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                    personalizations.put(entry.getKey(), entry.getValue());
                }
            }
        }
        quickSearches = ParcelHelper.readTypedList(parcel, ExploreQuickSearch.CREATOR);
        secondaryQuickSearches = ParcelHelper.readTypedList(parcel, ExploreQuickSearch.CREATOR);
        parcelClass = (Class<?>) parcel.readSerializable();
        final int viewModeIdx = parcel.readInt();
        // -1 is written for a missing view mode
        viewMode = viewModeIdx >= 0 ? ViewMode.values()[viewModeIdx] : null;
        pageSize = parcel.readInt();
        source = parcel.readString();
        final int modeIdx = parcel.readInt();
        // Same -1 convention as the view mode; ordinals index values(), so reordering the enum
        // constants changes what previously parceled args mean when read back.
        mode = modeIdx >= 0 ? BrowseMode.values()[modeIdx] : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(filters, flags);
        dest.writeSerializable(locationSettings);
        ParcelHelper.writeStringList(dest, refinementIds);
        dest.writeString(query);
        dest.writeParcelable(geoCircle, flags);
        dest.writeString(locationId);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(fallbackLocation, flags);
        dest.writeString(searchQuery);
        dest.writeInt(flag ? 1 : 0);
        dest.writeString(displayQuery);
        // The map is wrapped in a list so it can go through writeMapList; a null map writes an
        // empty list, which the reader turns into an empty map.
        List<Map<String,ArrayList<String>>> per = new ArrayList<>();
        if (personalizations != null) {
            per.add(personalizations);
        }
        ParcelHelper.writeMapList(dest, per);
        dest.writeTypedList(quickSearches);
        dest.writeTypedList(secondaryQuickSearches);
        dest.writeSerializable(parcelClass);
        // The reader maps any negative value back to null.
        dest.writeInt(viewMode != null ? viewMode.ordinal() : -1);
        dest.writeInt(pageSize);
        dest.writeString(source);
        dest.writeInt(mode != null ? mode.ordinal() : -1);
    }

    public static final Creator<ParentBrowseResultsArgs> CREATOR = new ParentBrowseResultsArgsCreator();

    public BrowseExploreFilters getFilters() {
        return filters;
    }

    public BrowseLocationSettings getLocationSettings() {
        return locationSettings;
    }

    public List<String> getRefinementIds() {
        return refinementIds;
    }

    public String getQuery() {
        return query;
    }

    public int getPageSize() {
        return pageSize;
    }

    public BrowseSuggestionsLocations.GeoCircle getGeoCircle() {
        return geoCircle;
    }

    public String getLocationId() {
        return locationId;
    }

    public FoursquareLocation getLocation() {
        return location;
    }

    public FoursquareLocation getFallbackLocation() {
        return fallbackLocation;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getDisplayQuery() {
        return displayQuery;
    }

    /**
     * Returns the map itself, so a caller's changes alter these args.
     */
    public Map<String, ArrayList<String>> getParams() {
        return personalizations;
    }

    public ArrayList<ExploreQuickSearch> getPrimaryQuickSearches() {
        return quickSearches;
    }

    public ArrayList<ExploreQuickSearch> getSecondaryQuickSearches() {
        return secondaryQuickSearches;
    }

    /**
     * Returns the class stored in parcelClass, which is parceled as a Serializable.
     */
    public Class<?> getRightDrawerClass() {
        return parcelClass;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public String getSource() {
        return source;
    }

    public BrowseMode getMode() {
        return mode;
    }
}
