/*
 * Pairs a User with a display-type string and carries both through a Parcel. writeToParcel writes
 * the display type and then the user. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class VenueJustificationUser implements Parcelable, FoursquareType {

    public static final String SWARM_DISPLAY_TYPE = "swarm";

    public static final Parcelable.Creator<VenueJustificationUser> CREATOR = new Parcelable.Creator<VenueJustificationUser>() {

        @Override
        public VenueJustificationUser createFromParcel(Parcel source) {
            return new VenueJustificationUser(source);
        }

        @Override
        public VenueJustificationUser[] newArray(int size) {
            return new VenueJustificationUser[size];
        }
    };

    private String displayType;

    private User user;

    /**
     * The read order must match writeToParcel, string before user; a change on one side alone
     * misreads the parcel.
     */
    VenueJustificationUser(Parcel source) {
        displayType = ParcelUtils.readString(source);
        // User's class loader is passed so the nested parcelable can be rebuilt.
        this.user = source.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, displayType);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDisplayType() {
        return displayType;
    }
}
