/*
 * Wraps one geocode value so it can travel in a Parcel: the Parcel constructor reads it,
 * writeToParcel writes it, and CREATOR builds instances from a Parcel. No setter exists, so
 * getGeocode returns whatever the Parcel carried, which is null if null was written.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FoursquareGeocodeResponse implements Parcelable, FoursquareType {

    private FoursquareGeocode geocode;

    public FoursquareGeocodeResponse(Parcel in) {
        geocode = in.readParcelable(FoursquareGeocode.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(geocode, flags);
    }

    public FoursquareGeocode getGeocode() {
        return geocode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FoursquareGeocodeResponse> CREATOR = new Creator<FoursquareGeocodeResponse>() {
        public FoursquareGeocodeResponse createFromParcel(Parcel source) {
            return new FoursquareGeocodeResponse(source);
        }

        public FoursquareGeocodeResponse[] newArray(int size) {
            return new FoursquareGeocodeResponse[size];
        }
    };
}
