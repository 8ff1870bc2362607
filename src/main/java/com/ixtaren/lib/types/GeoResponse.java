/*
 * Wraps a group of GeoData values for Parcel transport: the public Parcel constructor reads the
 * group, writeToParcel writes it, and getGeo returns it. There is no setter and no no-arg
 * constructor, so the group comes only from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoResponse implements Parcelable, FoursquareType {
    private Group<GeoData> geo;

    public GeoResponse(Parcel in) {
        geo = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(geo, flags);
    }

    public Group<GeoData> getGeo() {
        return geo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeoResponse> CREATOR = new Creator<GeoResponse>() {
        public GeoResponse createFromParcel(Parcel source) {
            return new GeoResponse(source);
        }

        public GeoResponse[] newArray(int size) {
            return new GeoResponse[size];
        }
    };
}
