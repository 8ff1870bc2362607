/*
 * Records a streak length, a current flag and a count for the week. The fields are exposed through
 * getters only and parceled as an int, a byte and an int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueDiscoveryStatus implements Parcelable, FoursquareType {
    private int streakLength;
    private boolean isCurrent;
    private int countThisWeek;

    public int getStreakLength() {
        return streakLength;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public int getCountThisWeek() {
        return countThisWeek;
    }

    protected VenueDiscoveryStatus(Parcel in) {
        streakLength = in.readInt();
        // The boolean sits between the two ints as one byte, written as 1 or 0 and read as true
        // for any nonzero byte. Moving it would misalign both int reads.
        isCurrent = in.readByte() != 0;
        countThisWeek = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(streakLength);
        dest.writeByte((byte) (isCurrent ? 1 : 0));
        dest.writeInt(countThisWeek);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VenueDiscoveryStatus> CREATOR = new Creator<VenueDiscoveryStatus>() {
        @Override
        public VenueDiscoveryStatus createFromParcel(Parcel in) {
            return new VenueDiscoveryStatus(in);
        }

        @Override
        public VenueDiscoveryStatus[] newArray(int size) {
            return new VenueDiscoveryStatus[size];
        }
    };
}
