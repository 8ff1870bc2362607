/*
 * Describes where a browse explore search was made: a location type string, the current geocoded
 * location and venue, and a list of related neighborhoods, parceled in that order. getNearGeoId
 * walks from the current location to its feature to expose that feature's long id.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BrowseExploreContext implements Parcelable, FoursquareType {

    /**
     * String values a search location type may take; the field is a plain string, so nothing here
     * limits it to these values.
     */
    public static final String TYPE_MAP_BOUNDS = "MapBounds";
    public static final String TYPE_NEAR_VENUE = "NearVenue";
    public static final String TYPE_NEAR_GEO = "NearGeo";
    public static final String TYPE_NEAR_YOU = "NearYou";
    public static final String TYPE_SUPER_VENUE = "SuperVenue";
    public static final String TYPE_POLYGON_BOUNDS = "PolygonBounds";

    private String searchLocationType;
    private GeocoderLocation currentLocation;
    private CurrentVenue currentVenue;
    private ArrayList<GeocoderLocation> relatedNeighborhoods;

    public static final Parcelable.Creator<BrowseExploreContext> CREATOR
            = new Parcelable.Creator<BrowseExploreContext>() {
        @Override
        public BrowseExploreContext createFromParcel(Parcel in) {
            return new BrowseExploreContext(in);
        }

        @Override
        public BrowseExploreContext[] newArray(int size) {
            return new BrowseExploreContext[size];
        }
    };

    protected BrowseExploreContext(Parcel in) {
        this.searchLocationType = in.readString();
        this.currentLocation = in.readParcelable(GeocoderLocation.class.getClassLoader());
        this.currentVenue = in.readParcelable(CurrentVenue.class.getClassLoader());
        // The typed list read pairs with writeTypedList and builds each element through the
        // location creator directly, so no class names are needed in the stream.
        this.relatedNeighborhoods = in.createTypedArrayList(GeocoderLocation.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchLocationType);
        dest.writeParcelable(currentLocation, flags);
        dest.writeParcelable(currentVenue, flags);
        dest.writeTypedList(relatedNeighborhoods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSearchLocationType() {
        return searchLocationType;
    }

    public GeocoderLocation getCurrentLocation() {
        return currentLocation;
    }

    public CurrentVenue getCurrentVenue() {
        return currentVenue;
    }

    // The long id of the current location's feature, or null if there is none
    public String getNearGeoId() {
        String nearGeoId = null;
        // Both levels are checked: a missing location and a location without a feature each leave
        // the result null.
        if (currentLocation != null) {
            GeocoderLocation.Feature feature = currentLocation.getFeature();
            if (feature != null) {
                nearGeoId = feature.getLongId();
            }
        }
        return nearGeoId;
    }

    public ArrayList<GeocoderLocation> getRelatedNeighborhoods() {
        return relatedNeighborhoods;
    }
}
