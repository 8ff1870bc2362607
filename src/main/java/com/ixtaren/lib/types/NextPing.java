/*
 * Stores a minimum and a maximum time as two longs and round-trips them through an Android Parcel,
 * minTime first.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NextPing implements FoursquareType, Parcelable {
    /**
     * No check keeps minTime at most maxTime; both default to 0 with the no-argument constructor.
     */
    private long minTime;
    private long maxTime;

    public NextPing() {
    }

    protected NextPing(Parcel in) {
        // Reads in the order writeToParcel writes; both are longs, so a swap would exchange the
        // two bounds without error.
        minTime = in.readLong();
        maxTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(minTime);
        dest.writeLong(maxTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NextPing> CREATOR = new Parcelable.Creator<NextPing>() {
        @Override
        public NextPing createFromParcel(Parcel in) {
            return new NextPing(in);
        }

        @Override
        public NextPing[] newArray(int size) {
            return new NextPing[size];
        }
    };

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

}
