/*
 * Wraps a Groups of tastes so the response can travel in a Parcel; its single field is written and
 * read as one nested Parcelable.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TastesResponse implements Parcelable, FoursquareType {

    private Groups<Taste> tastes;

    public TastesResponse(Parcel in) {
        // The Groups class loader lets the nested parcelable class be resolved when unparceling,
        // and a null written by writeToParcel reads back as null.
        tastes = in.readParcelable(Groups.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(tastes, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TastesResponse> CREATOR = new Creator<TastesResponse>() {
        @Override
        public TastesResponse createFromParcel(Parcel in) {
            return new TastesResponse(in);
        }

        @Override
        public TastesResponse[] newArray(int size) {
            return new TastesResponse[size];
        }
    };

    public Groups<Taste> getTastes() {
        return tastes;
    }

}
