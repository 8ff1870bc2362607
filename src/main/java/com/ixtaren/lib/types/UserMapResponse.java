/*
 * Wraps two list responses, one of GeoData and one of Venue, and exposes them through the
 * FSListResponse interface while storing the concrete FSListResponseImpl type. The Parcel
 * constructor reads geos and then venues, matching the write order. The public no-argument
 * constructor leaves both fields null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMapResponse implements Parcelable, FoursquareType {

    private FSListResponseImpl<GeoData> geos;
    private FSListResponseImpl<Venue> venues;

    public FSListResponse<GeoData> getGeos() {
        return geos;
    }

    public FSListResponse<Venue> getVenues() {
        return venues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserMapResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.geos, flags);
        dest.writeParcelable(this.venues, flags);
    }

    protected UserMapResponse(Parcel in) {
        // readParcelable restores the class name that writeParcelable stored, so each list comes
        // back as the instance type that was written, or as null if null was written.
        this.geos = in.readParcelable(FSListResponse.class.getClassLoader());
        this.venues = in.readParcelable(FSListResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserMapResponse> CREATOR = new Parcelable.Creator<UserMapResponse>() {
        @Override
        public UserMapResponse createFromParcel(Parcel source) {
            return new UserMapResponse(source);
        }

        @Override
        public UserMapResponse[] newArray(int size) {
            return new UserMapResponse[size];
        }
    };
}
