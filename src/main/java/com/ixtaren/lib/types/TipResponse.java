/*
 * Carries a single Tip through a Parcel. The Parcel constructor reads exactly the one value that
 * writeToParcel writes, so a null tip is restored as null; there is no setter.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipResponse implements Parcelable, FoursquareType {

    private Tip tip;

    /**
     * This is the only constructor, so an instance exists only when CREATOR or other code builds
     * it from a Parcel.
     */
    public TipResponse(Parcel in) {
        tip = in.readParcelable(Tip.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(tip, flags);
    }

    public Tip getTip() {
        return tip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipResponse> CREATOR = new Creator<TipResponse>() {
        @Override
        public TipResponse createFromParcel(Parcel source) {
            return new TipResponse(source);
        }

        @Override
        public TipResponse[] newArray(int size) {
            return new TipResponse[size];
        }
    };
}
