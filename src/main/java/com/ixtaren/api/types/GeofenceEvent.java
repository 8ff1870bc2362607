/*
 * Records one geofence transition (entrance, dwell or exit) at a venue, together with where and
 * when the device was, for JSON through Gson and for Android Parcels. The main constructor takes
 * its time, coordinates and accuracy from a FoursquareLocation, so the event reflects that fix
 * rather than the moment of creation. The venue object travels in Parcels but is left out of Gson
 * output because it is transient. Parcel reading mirrors writeToParcel field for field.
 */
package com.ixtaren.api.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class GeofenceEvent implements Parcelable {

    public static final Creator<GeofenceEvent> CREATOR = new Creator<GeofenceEvent>() {
        @Override
        public GeofenceEvent createFromParcel(Parcel in) {
            return new GeofenceEvent(in);
        }

        @Override
        public GeofenceEvent[] newArray(int size) {
            return new GeofenceEvent[size];
        }
    };

    @SerializedName("venueId")
    private String venueId;

    @SerializedName("eventType")
    private GeofenceEventType geofenceEventType;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("hacc")
    private double hacc;

    @SerializedName("categoryIds")
    private List<String> categoryIds;

    @SerializedName("chainIds")
    private List<String> chainIds;

    @SerializedName("partnerVenueId")
    private String partnerVenueId;

    @SerializedName("geofence")
    private GeofenceArea geofenceArea;

    /**
     * Because it is transient, Gson neither writes it nor fills it, so an event parsed from JSON
     * has a null venue even though Parcels carry it.
     */
    private transient Venue venue;

    /**
     * location must not be null, since four fields are read from it; the lists, area and venue are
     * stored as the given references.
     */
    public GeofenceEvent(String venueId, GeofenceEventType geofenceEventType, List<String> categoryIds, List<String> chainIds, String partnerVenueId, GeofenceArea geofenceArea, Venue venue, FoursquareLocation location) {
        this.venueId = venueId;
        this.geofenceEventType = geofenceEventType;
        this.timestamp = location.getTime();
        this.categoryIds = categoryIds;
        this.chainIds = chainIds;
        this.partnerVenueId = partnerVenueId;
        this.geofenceArea = geofenceArea;
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        this.hacc = location.getAccuracy();
        this.venue = venue;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public GeofenceEventType getGeofenceEventType() {
        return geofenceEventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getHacc() {
        return hacc;
    }

    public Venue getVenue() {
        return venue;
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

    public GeofenceArea getGeofenceArea() {
        return geofenceArea;
    }

    /**
     * Reads in the same order writeToParcel writes: venueId, timestamp, both id lists,
     * partnerVenueId, area, lat, lng, hacc, venue, then the event type. A new field must be
     * inserted at the same spot on both sides.
     */
    protected GeofenceEvent(Parcel in) {
        venueId = in.readString();
        timestamp = in.readLong();
        categoryIds = in.createStringArrayList();
        chainIds = in.createStringArrayList();
        partnerVenueId = in.readString();
        geofenceArea = in.readParcelable(GeofenceArea.class.getClassLoader());
        lat = in.readDouble();
        lng = in.readDouble();
        hacc = in.readDouble();
        venue = in.readParcelable(Venue.class.getClassLoader());
        geofenceEventType = (GeofenceEventType) in.readValue(GeofenceEventType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(venueId);
        dest.writeLong(timestamp);
        dest.writeStringList(categoryIds);
        dest.writeStringList(chainIds);
        dest.writeString(partnerVenueId);
        dest.writeParcelable(geofenceArea, flags);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeDouble(hacc);
        dest.writeParcelable(venue, flags);
        // writeValue tags the kind of value it stores, so both an enum constant and null come back
        // through readValue.
        dest.writeValue(geofenceEventType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds multi-line debug text that omits the event type and the area centre. The id-list,
     * radius and venue lines appear only when those fields are non-null.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("Venue ID: " + venueId + "\n");
        // DateFormat.format(Object) accepts the boxed long as a Number of epoch milliseconds and
        // renders it at MEDIUM style in the default locale and time zone.
        builder.append("Timestamp: " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(timestamp) + "\n");
        builder.append("Partner Venue ID: " + partnerVenueId + "\n");
        builder.append("Lat: " + lat + "\n");
        builder.append("Lng: " + lng + "\n");
        builder.append("Hacc: " + hacc + "\n");

        if (categoryIds != null) {
            builder.append("Category IDs: " + categoryIds.toString() + "\n");
        }

        if (chainIds != null) {
            builder.append("Chain IDs: " + chainIds.toString() + "\n");
        }

        if (geofenceArea != null) {
            builder.append("Geofence Radius: " + geofenceArea.getRadius() + "\n");
        }

        if (venue != null) {
            builder.append(venue.toString() + "\n");
        }

        return builder.toString();
    }

}
