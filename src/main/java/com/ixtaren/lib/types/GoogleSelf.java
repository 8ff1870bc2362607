/*
 * Pairs third-party user data with an error string and round-trips both through an Android Parcel,
 * data first and error second.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSelf implements FoursquareType, Parcelable {
    private ThirdPartyUserData data;
    /**
     * Set independently of data; nothing here makes the two exclusive, so callers decide which one
     * to read.
     */
    private String error;

    public GoogleSelf() {
    }

    protected GoogleSelf(Parcel in) {
        // ThirdPartyUserData's class loader is needed to resolve its CREATOR; a null data written
        // by writeParcelable comes back null.
        data = in.readParcelable(ThirdPartyUserData.class.getClassLoader());
        error = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeString(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GoogleSelf> CREATOR = new Parcelable.Creator<GoogleSelf>() {
        @Override
        public GoogleSelf createFromParcel(Parcel in) {
            return new GoogleSelf(in);
        }

        @Override
        public GoogleSelf[] newArray(int size) {
            return new GoogleSelf[size];
        }
    };

    public ThirdPartyUserData getData() {
        return data;
    }

    public void setData(ThirdPartyUserData data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
