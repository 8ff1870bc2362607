/*
 * Parcelable holder for a single long timeout value, written and read as one long with nothing
 * else in the parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookAd implements Parcelable, FoursquareType {

    private long fbAdTimeoutMs;

    public static final Parcelable.Creator<FacebookAd> CREATOR = new Parcelable.Creator<FacebookAd>() {
        @Override
        public FacebookAd createFromParcel(Parcel in) {
            return new FacebookAd(in);
        }

        @Override
        public FacebookAd[] newArray(int size) {
            return new FacebookAd[size];
        }
    };

    public FacebookAd() { }

    /**
     * Reads the only value writeToParcel writes, so adding a field means changing both methods in
     * the same order.
     */
    protected FacebookAd(Parcel in) {
        this.fbAdTimeoutMs = in.readLong();
    }

    public long getFbAdTimeoutMs() {
        return fbAdTimeoutMs;
    }

    public void setFbAdTimeoutMs(long fbAdTimeoutMs) {
        this.fbAdTimeoutMs = fbAdTimeoutMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.fbAdTimeoutMs);
    }
}
