/*
 * Insight variant whose type is the fixed string "facebookAd" and which appends one long timeout
 * after the parent insight's parceled fields.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookAdInsight extends AbsInsight {

    /**
     * This class has no setter; within it only the Parcel constructor assigns the field, so it
     * otherwise stays 0.
     */
    private long fbAdTimeoutMs;

    public long getFbAdTimeoutMs() {
        return fbAdTimeoutMs;
    }

    @Override
    public String getType() {
        return "facebookAd";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(fbAdTimeoutMs);
    }

    public static final Parcelable.Creator<FacebookAdInsight> CREATOR = new Parcelable.Creator<FacebookAdInsight>() {
        @Override
        public FacebookAdInsight createFromParcel(Parcel in) {
            return new FacebookAdInsight(in);
        }

        @Override
        public FacebookAdInsight[] newArray(int size) {
            return new FacebookAdInsight[size];
        }
    };

    public FacebookAdInsight() { }

    protected FacebookAdInsight(Parcel in) {
        // The parent fields must be read first because writeToParcel writes them before the long.
        super(in);
        fbAdTimeoutMs = in.readLong();
    }
}
