/*
 * Carries a grouped set of users who liked something, plus a flag saying whether top picks
 * changed, and moves both through a Parcel. The flag travels as an int: writeInt stores 1 or 0,
 * and the constructor turns it back into a boolean by comparing it with 1.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeRatingResult implements FoursquareType, Parcelable {

    private Groups<User> likes;
    private boolean hasTopPicksUpdate;
    
    public LikeRatingResult() { }

    private LikeRatingResult(Parcel source) {
        // The read order must match writeToParcel: the grouped likes first, then the flag. The
        // Groups class loader lets the Parcel rebuild the nested parcelable.
        likes = source.readParcelable(Groups.class.getClassLoader());
        hasTopPicksUpdate = source.readInt() == 1;
    }

    /**
     * Returns the likes field, although the getter is named getItems.
     */
    public Groups<User> getItems() {
        return likes;
    }


    public boolean hasTopPicksUpdate() {
        return hasTopPicksUpdate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.likes, flags);
        dest.writeInt(this.hasTopPicksUpdate ? 1 : 0);
    }

    public static final Parcelable.Creator<LikeRatingResult> CREATOR = new Parcelable.Creator<LikeRatingResult>() {
        public LikeRatingResult createFromParcel(Parcel source) {
            return new LikeRatingResult(source);
        }

        public LikeRatingResult[] newArray(int size) {
            return new LikeRatingResult[size];
        }
    };
}
