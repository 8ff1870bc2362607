/*
 * Parcelable holder for two long ad settings, written and read in the fixed order adTimeoutMs then
 * adTtlMin.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookAdSettings implements Parcelable, FoursquareType {

    private long adTimeoutMs;
    /**
     * Neither field has a setter here; in this class only the Parcel constructor assigns them, so
     * they stay 0 otherwise.
     */
    private long adTtlMin;

    public long getAdTimeoutMs() {
        return adTimeoutMs;
    }

    public long getAdTtlMin() {
        return adTtlMin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.adTimeoutMs);
        out.writeLong(this.adTtlMin);
    }

    public static final Parcelable.Creator<FacebookAdSettings> CREATOR = new Parcelable.Creator<FacebookAdSettings>() {
        @Override
        public FacebookAdSettings createFromParcel(Parcel in) {
            return new FacebookAdSettings(in);
        }

        @Override
        public FacebookAdSettings[] newArray(int size) {
            return new FacebookAdSettings[size];
        }
    };

    public FacebookAdSettings() { }

    protected FacebookAdSettings(Parcel in) {
        // Order must match writeToParcel: adTimeoutMs first, then adTtlMin.
        this.adTimeoutMs = in.readLong();
        this.adTtlMin = in.readLong();
    }
}
