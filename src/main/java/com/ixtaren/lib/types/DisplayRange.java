/*
 * Stores a start and an end time as two longs and round-trips them through an Android Parcel,
 * start first and end second.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The time span (seconds since the epoch) in which a tip is shown.
 */
public class DisplayRange implements FoursquareType, Parcelable {
    /**
     * Both default to 0 when built with the no-argument constructor.
     */
    private long start;
    private long end;

    public DisplayRange() {
    }

    protected DisplayRange(Parcel in) {
        // Order must match writeToParcel; no check ties start to being at most end, so any pair of
        // longs passes through unchanged.
        start = in.readLong();
        end = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DisplayRange> CREATOR = new Parcelable.Creator<DisplayRange>() {
        @Override
        public DisplayRange createFromParcel(Parcel in) {
            return new DisplayRange(in);
        }

        @Override
        public DisplayRange[] newArray(int size) {
            return new DisplayRange[size];
        }
    };

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

}
