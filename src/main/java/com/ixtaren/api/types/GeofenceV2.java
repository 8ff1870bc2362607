/*
 * Describes a venue geofence: venue identifiers, category and chain ids, the circular area, a
 * dwell time and the full venue, all parsed by Gson and passed between Android components as a
 * Parcelable. Unlike GeofenceEvent, the venue here is a regular JSON field, and no location or
 * timestamp is kept. Fields are set once by a constructor and only read afterwards.
 */
package com.ixtaren.api.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;

import com.google.gson.annotations.SerializedName;
import com.ixtaren.lib.types.Venue;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class GeofenceV2 implements Parcelable {

    public static final Creator<GeofenceV2> CREATOR = new Creator<GeofenceV2>() {
        @Override
        public GeofenceV2 createFromParcel(Parcel in) {
            return new GeofenceV2(in);
        }

        @Override
        public GeofenceV2[] newArray(int size) {
            return new GeofenceV2[size];
        }
    };

    @SerializedName("venueId")
    private String venueId;

    @SerializedName("categoryIds")
    private List<String> categoryIds;

    @SerializedName("chainIds")
    private List<String> chainIds;

    @SerializedName("partnerVenueId")
    private String partnerVenueId;

    @SerializedName("geofence")
    private GeofenceArea geofenceArea;

    @SerializedName("dwellTime")
    private long dwellTime;

    /**
     * This field is not transient, so Gson reads and writes the nested venue object under the key
     * venue.
     */
    @SerializedName("venue")
    private Venue venue;

    public GeofenceV2(String venueId, List<String> categoryIds, List<String> chainIds, String partnerVenueId, GeofenceArea geofenceArea, long dwellTime, Venue venue) {
        this.venueId = venueId;
        this.categoryIds = categoryIds;
        this.chainIds = chainIds;
        this.partnerVenueId = partnerVenueId;
        this.geofenceArea = geofenceArea;
        this.dwellTime = dwellTime;
        this.venue = venue;
    }

    /**
     * Field order must match writeToParcel exactly: venueId, the two lists, partnerVenueId, area,
     * dwellTime, venue. The area and venue are nested Parcelables read with their own class
     * loaders.
     */
    protected GeofenceV2(Parcel in) {
        venueId = in.readString();
        categoryIds = in.createStringArrayList();
        chainIds = in.createStringArrayList();
        partnerVenueId = in.readString();
        geofenceArea = in.readParcelable(GeofenceArea.class.getClassLoader());
        dwellTime = in.readLong();
        venue = in.readParcelable(Venue.class.getClassLoader());
    }

    public String getVenueId() {
        return venueId;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public List<String> getChainIds() {
        return chainIds;
    }

    public String getPartnerVenueId() {
        return partnerVenueId;
    }

    /**
     * Returns the area field; the getter name differs from GeofenceEvent's getGeofenceArea.
     */
    public GeofenceArea getGeofence() {
        return geofenceArea;
    }

    public long getDwellTime() { return dwellTime; }

    public Venue getVenue() {
        return venue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(venueId);
        dest.writeStringList(categoryIds);
        dest.writeStringList(chainIds);
        dest.writeString(partnerVenueId);
        dest.writeParcelable(geofenceArea, flags);
        dest.writeLong(dwellTime);
        dest.writeParcelable(venue, flags);
    }
}
