package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * Whether the location a request was made from is in the EU.
 */
public class IsInEu implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<IsInEu> CREATOR = new Parcelable.Creator<IsInEu>() {
        public IsInEu createFromParcel(Parcel in) {
            return new IsInEu(in);
        }

        public IsInEu[] newArray(int size) {
            return new IsInEu[size];
        }
    };

    private boolean mIn;

    public IsInEu() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private IsInEu(Parcel in) {
        mIn = in.readInt() == 1;
    }

    public boolean getIn() {
        return mIn;
    }

    public void setIn(boolean in) {
        mIn = in;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mIn ? 1 : 0);
    }

    public int describeContents() {
        return 0;
    }
}
