/*
 * Records a user together with a visit count and a rank, carried through an Android Parcel as
 * user, visits, rank in that order. The only constructor is private and takes a Parcel, so
 * instances come from CREATOR and can then be adjusted through the setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Crown implements FoursquareType, Parcelable {
    private User user;
    private int visits;
    private int rank;

    // Parcelling part
    private Crown(Parcel in){
        this.user = in.readParcelable(User.class.getClassLoader());
        this.visits = in.readInt();
        this.rank = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.visits);
        dest.writeInt(this.rank);
    }

    public static final Parcelable.Creator<Crown> CREATOR
            = new Parcelable.Creator<Crown>() {
        public Crown createFromParcel(Parcel in) {
            return new Crown(in);
        }

        public Crown[] newArray(int size) {
            return new Crown[size];
        }
    };

    // Getters and Setters
    public int getRank() {
        return rank;
    }

    public User getUser() {
        return user;
    }

    public int getVisits() {
        return visits;
    }

    /**
     * Writes the visits field, which is the value getVisits returns and the second item written to
     * the Parcel.
     */
    public void setCount(int visits) {
        this.visits = visits;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
