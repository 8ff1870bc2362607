package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A check-in at a venue
 */
public class PCheckin extends FoursquareBase implements LocationProducer {
    private long startTime;
    private long endTime;
    private Venue venue;
    private CallbackUri deny;
    private long datetime;
    private float lat;
    private float lng;

    public PCheckin(Parcel source) {
        // The base class reads its fields first. writeToParcel also calls super first, and the two
        // must keep that order.
        super(source);
        // The remaining order, from startTime through lng, must match writeToParcel exactly.
        this.startTime = source.readLong();
        this.endTime = source.readLong();
        this.venue = source.readParcelable(Venue.class.getClassLoader());
        this.deny = source.readParcelable(CallbackUri.class.getClassLoader());
        this.datetime = source.readLong();
        this.lat = source.readFloat();
        this.lng = source.readFloat();
    }
    
    public PCheckin() {
        super();
    }
    
    @Override
    public Venue.Location getLocation() {
        // Returns null when there is no venue, so callers must handle a missing location.
        return venue != null ? venue.getLocation() : null;
    }

    /**
     * Sets the venue for this check-in
     * @param venue
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * Returns the venue for this check-in
     */
    public Venue getVenue() {
        return venue;
    }

    /**
     * Returns the start time of the check-in
     */
    public long getStartTime() {
        return startTime;
    }
    
    /**
     * Returns the datetime of the check-in
     */
    public long getDatetime() {
        return datetime;
    }
    
    /**
     * Sets the datetime
     * @param timeMillis - long The time
     */
    public void setDateTime(long timeMillis) {
        this.datetime = timeMillis;
    }
    
    /**
     * Returns the latitude the person was at
     */
    public float getLat() {
        return lat;
    }

    /**
     * Returns the longitude the person was at
     */
    public float getLng() {
        return lng;
    }

    /**
     * endTime and deny have no accessors but are still parceled, so they survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(deny, flags);
        dest.writeLong(datetime);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public static final Parcelable.Creator<PCheckin> CREATOR = new Parcelable.Creator<PCheckin>() {
        public PCheckin createFromParcel(Parcel source) {
            return new PCheckin(source);
        }

        public PCheckin[] newArray(int size) {
            return new PCheckin[size];
        }
    };
}
