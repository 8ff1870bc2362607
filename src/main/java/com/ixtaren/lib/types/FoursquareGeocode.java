/*
 * Wraps a Group of GeocoderLocation interpretations so it can be passed in a Parcel. The single
 * field is written with writeParcelable and read back by the private constructor that CREATOR
 * calls.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FoursquareGeocode implements FoursquareType, Parcelable {
    private Group<GeocoderLocation> interpretations;

    public Group<GeocoderLocation> getInterpretations() {
        return interpretations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(interpretations, flags);
    }

    private FoursquareGeocode(Parcel in) {
        // Group's class loader is passed so readParcelable can find Group's CREATOR; a null
        // written by writeParcelable comes back as null.
        interpretations = in.readParcelable(Group.class.getClassLoader());
    }

    public static final Parcelable.Creator<FoursquareGeocode> CREATOR = new Parcelable.Creator<FoursquareGeocode>() {
        @Override
        public FoursquareGeocode createFromParcel(Parcel in) {
            return new FoursquareGeocode(in);
        }

        @Override
        public FoursquareGeocode[] newArray(int size) {
            return new FoursquareGeocode[size];
        }
    };
}
