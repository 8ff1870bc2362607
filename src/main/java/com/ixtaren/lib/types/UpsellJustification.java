/*
 * Adds a Group of FacePile to the text and icon state inherited from TextEntitiesAndIcon. The base
 * fields are written first and the facepile group last, and the Parcel constructor reads them in
 * that order. Its only constructor reads from a Parcel, so instances come from CREATOR or
 * subclasses.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class UpsellJustification extends TextEntitiesAndIcon implements Parcelable, FoursquareType {
    private Group<FacePile> facepile;

    protected UpsellJustification(Parcel in) {
        super(in);
        // Reads the facepile only after super(in) has consumed the base fields; reading it first
        // would misread the parcel.
        facepile = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(facepile, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpsellJustification> CREATOR = new Creator<UpsellJustification>() {
        @Override
        public UpsellJustification createFromParcel(Parcel in) {
            return new UpsellJustification(in);
        }

        @Override
        public UpsellJustification[] newArray(int size) {
            return new UpsellJustification[size];
        }
    };

    public Group<FacePile> getFacePiles() {
        return facepile;
    }
}
