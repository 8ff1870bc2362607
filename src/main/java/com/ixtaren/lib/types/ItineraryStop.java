/*
 * Parcelable stop in an itinerary, holding a status string, a Venue and an arrival time. Three
 * boolean helpers compare the status with the three status constants, ignoring case. Parcels carry
 * status, then venue, then arrivalTime, and the constructor and writeToParcel must keep that
 * order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class ItineraryStop implements Parcelable, FoursquareType {

    /**
     * Status values that isUnvisited, isCompleted and isArrived compare against.
     */
    public static final String STATUS_UNVISITED = "unvisited";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_ARRIVED = "arrived";

    private String status;
    private Venue venue;
    private long arrivalTime;

    public ItineraryStop(Parcel in) {
        status = ParcelUtils.readString(in);
        venue = in.readParcelable(Venue.class.getClassLoader());
        arrivalTime = in.readLong();
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the venue
     */
    public Venue getVenue() {
        return venue;
    }

    /**
     * @param venue the venue to set
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * @return the arrivalTime
     */
    public long getArrivalTime() {
        return arrivalTime;
    }

    /**
     * @param arrivalTime the arrivalTime to set
     */
    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /**
     * equalsIgnoreCase counts "Unvisited" and "UNVISITED" as matches. If status is null or matches
     * no constant, all three helpers return false, so a stop can be in none of these states.
     */
    public boolean isUnvisited() {
        return STATUS_UNVISITED.equalsIgnoreCase(status);
    }

    public boolean isCompleted() {
        return STATUS_COMPLETED.equalsIgnoreCase(status);
    }

    public boolean isArrived() {
        return STATUS_ARRIVED.equalsIgnoreCase(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, status);
        dest.writeParcelable(venue, flags);
        dest.writeLong(arrivalTime);
    }

    /**
     * Parcelable.Creator rebuilds stops through the public Parcel constructor.
     */
    public static final Parcelable.Creator<ItineraryStop> CREATOR = new Parcelable.Creator<ItineraryStop>() {
        @Override
        public ItineraryStop createFromParcel(Parcel source) {
            return new ItineraryStop(source);
        }

        @Override
        public ItineraryStop[] newArray(int size) {
            return new ItineraryStop[size];
        }
    };
}
