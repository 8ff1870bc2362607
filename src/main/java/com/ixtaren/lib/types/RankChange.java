/*
 * Holds a rank-change summary text and the competing User, and rebuilds itself from a Parcel
 * through CREATOR. The constructor reads the summary and then the user, the same order
 * writeToParcel uses, so the two must change together.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RankChange implements Parcelable, FoursquareType {

    private String summary;
    private User competitor;

    public RankChange(Parcel in) {
        summary = in.readString();
        // User's class loader lets the nested Parcelable be rebuilt, and a null user written out
        // reads back as null.
        competitor = in.readParcelable(User.class.getClassLoader());
    }

    public String getSummary() {
        return summary;
    }

    public User getCompetitor() {
        return competitor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(summary);
        dest.writeParcelable(competitor, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RankChange> CREATOR = new Creator<RankChange>() {

        @Override
        public RankChange createFromParcel(Parcel source) {
            return new RankChange(source);
        }

        @Override
        public RankChange[] newArray(int size) {
            return new RankChange[size];
        }
    };
}
