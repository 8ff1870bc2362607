/*
 * Holds a user with an optional justification and suggestion type, in the same parcel layout as
 * FollowSuggestion: user, suggestionType, justification. It can be built straight from a User, or
 * rebuilt from a Parcel through CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowUser implements FoursquareType, Parcelable {
    private User user;
    private TextEntities justification;
    private String suggestionType;

    public TextEntities getJustification() {
        return justification;
    }

    public User getUser() {
        return user;
    }

    public void setJustification(TextEntities justification) {
        this.justification = justification;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(suggestionType);
        dest.writeParcelable(justification, flags);
    }

    public static final Creator<FollowUser> CREATOR = new Creator<FollowUser>() {
        public FollowUser createFromParcel(Parcel in) {
            return new FollowUser(in);
        }

        public FollowUser[] newArray(int size) {
            return new FollowUser[size];
        }
    };

    /**
     * Starts with no justification or suggestion type. writeToParcel writes those nulls as null
     * entries, and the Parcel constructor reads them back as null.
     */
    public FollowUser(User user) {
        this.user = user;
        this.suggestionType = null;
        this.justification = null;
    }

    /**
     * Private, so only CREATOR calls it. It reads the fields in the same order writeToParcel wrote
     * them.
     */
    private FollowUser(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        suggestionType = in.readString();
        justification = in.readParcelable(TextEntities.class.getClassLoader());
    }
}
