/*
 * Pairs a radar update response with a timestamp and the last known location, and carries all
 * three across a Parcel. An instance is built from its three values or from a parcel and exposes
 * them through getters only, so it does not change after construction.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.FoursquareLocation;

public class RadarUpdateResponseWrapper implements Parcelable, FoursquareType {

    private RadarUpdateResponse radarUpdateResponse;
    private long timestamp;
    private FoursquareLocation lastLocation;

    public static final Creator<RadarUpdateResponseWrapper> CREATOR
                                = new Creator<RadarUpdateResponseWrapper>() {
        @Override
        public RadarUpdateResponseWrapper createFromParcel(Parcel source) {
            return new RadarUpdateResponseWrapper(source);
        }

        @Override
        public RadarUpdateResponseWrapper[] newArray(int size) {
            return new RadarUpdateResponseWrapper[size];
        }
    };


    /**
     * Reads the response, the long timestamp and the location in the order writeToParcel writes
     * them; a change to one method must be matched in the other.
     */
    public RadarUpdateResponseWrapper(Parcel in) {
        this.radarUpdateResponse = in.readParcelable(RadarUpdateResponse.class.getClassLoader());
        this.timestamp = in.readLong();
        this.lastLocation = in.readParcelable(FoursquareLocation.class.getClassLoader());
    }

    public RadarUpdateResponseWrapper(RadarUpdateResponse radarUpdateResponse,
                                      long timestamp, FoursquareLocation lastLocation) {
        super();
        this.radarUpdateResponse = radarUpdateResponse;
        this.timestamp = timestamp;
        this.lastLocation = lastLocation;
    }

    public RadarUpdateResponse getRadarUpdateResponse() {
        return radarUpdateResponse;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public FoursquareLocation getLastLocation() {
        return lastLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null response or location is written as a null marker and reads back as null.
        dest.writeParcelable(this.radarUpdateResponse, flags);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.lastLocation, flags);
    }

}
