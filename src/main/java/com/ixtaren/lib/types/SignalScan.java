/*
 * Holds an on/off flag and a long interval and parcels them as an int followed by a long, in the
 * same order on write and read.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SignalScan implements FoursquareType, Parcelable {
    private boolean enabled;
    private long interval;

    public SignalScan() {
    }

    protected SignalScan(Parcel in) {
        // True only when the stored int equals 1, matching the 1/0 encoding in writeToParcel.
        enabled = in.readInt() == 1;
        interval = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enabled ? 1 : 0);
        // Written with writeLong, so the full 64-bit value survives, and the reader must use
        // readLong at the same position.
        dest.writeLong(interval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SignalScan> CREATOR = new Parcelable.Creator<SignalScan>() {
        @Override
        public SignalScan createFromParcel(Parcel in) {
            return new SignalScan(in);
        }

        @Override
        public SignalScan[] newArray(int size) {
            return new SignalScan[size];
        }
    };

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

}
