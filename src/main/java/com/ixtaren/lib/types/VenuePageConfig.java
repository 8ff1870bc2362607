/*
 * Holds one int setting, tipCountMax, with a getter, a setter and a Parcelable form that writes
 * only that int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenuePageConfig implements FoursquareType, Parcelable {
    /**
     * Starts at 0 with the no-argument constructor; nothing here checks that it is positive.
     */
    private int tipCountMax;

    public VenuePageConfig() {
    }

    protected VenuePageConfig(Parcel in) {
        // The parcel form has one int, so this single read matches the single write.
        tipCountMax = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tipCountMax);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VenuePageConfig> CREATOR = new Parcelable.Creator<VenuePageConfig>() {
        @Override
        public VenuePageConfig createFromParcel(Parcel in) {
            return new VenuePageConfig(in);
        }

        @Override
        public VenuePageConfig[] newArray(int size) {
            return new VenuePageConfig[size];
        }
    };

    public int getTipCountMax() {
        return tipCountMax;
    }

    public void setTipCountMax(int tipCountMax) {
        this.tipCountMax = tipCountMax;
    }

}
