/*
 * Holds a check-in together with a signature string and carries both across Android parcels. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them: checkin
 * first, then signature.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckinResponse implements Parcelable, FoursquareType {
    public CheckinResponse() {
    }

    private Checkin checkin;
    private String signature;

    public Checkin getCheckin() {
        return checkin;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public String getSignature() {
        return signature;
    }

    public CheckinResponse(Parcel in) {
        // The Checkin class loader lets the parcel rebuild the concrete class it recorded, and a
        // checkin written as null reads back as null.
        checkin = in.readParcelable(Checkin.class.getClassLoader());
        signature = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(checkin, flags);
        dest.writeString(signature);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CheckinResponse> CREATOR = new Parcelable.Creator<CheckinResponse>() {

        @Override
        public CheckinResponse createFromParcel(Parcel source) {
            return new CheckinResponse(source);
        }

        @Override
        public CheckinResponse[] newArray(int size) {
            return new CheckinResponse[size];
        }
    };
}
