/*
 * Holds a display type, a User, a Group of TextEntitiesAndIcon actions and a canMessage flag,
 * parceled in that order. The one constructor takes a Parcel and is package-private, so code
 * outside this package creates instances through CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueDetailedJustification implements Parcelable, FoursquareType  {

    private String displayType;
    private User user;
    private Group<TextEntitiesAndIcon> actions;
    private boolean canMessage;

    VenueDetailedJustification(Parcel in) {
        this.displayType = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.actions = in.readParcelable(Group.class.getClassLoader());
        // The boolean travels as an int, and only exactly 1 reads as true, which matches the 1 or
        // 0 that writeToParcel stores.
        this.canMessage = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayType);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.actions, flags);
        dest.writeInt(canMessage ? 1 : 0);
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

    public Group<TextEntitiesAndIcon> getActions() {
        return actions;
    }

    public boolean isCanMessage() {
        return canMessage;
    }

    public static final Creator<VenueDetailedJustification> CREATOR = new Creator<VenueDetailedJustification>() {
        @Override
        public VenueDetailedJustification createFromParcel(Parcel in) {
            return new VenueDetailedJustification(in);
        }

        @Override
        public VenueDetailedJustification[] newArray(int size) {
            return new VenueDetailedJustification[size];
        }
    };
}
