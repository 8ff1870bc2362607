/*
 * Pairs a suggested user with a TextEntities justification and a suggestion type string, and can
 * be passed between Android components as a Parcelable. suggestionType has no getter or setter, so
 * it survives only through the parcel round trip. writeToParcel and the private constructor share
 * the order user, suggestionType, justification.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowSuggestion implements FoursquareType, Parcelable {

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

    public static final Parcelable.Creator<FollowSuggestion> CREATOR = new Parcelable.Creator<FollowSuggestion>() {
        @Override
        public FollowSuggestion createFromParcel(Parcel source) {
            return new FollowSuggestion(source);
        }

        @Override
        public FollowSuggestion[] newArray(int size) {
            return new FollowSuggestion[size];
        }
    };

    /**
     * Private, so outside this class instances come only from CREATOR, that is, from a Parcel.
     */
    private FollowSuggestion(Parcel src) {
        user = src.readParcelable(Group.class.getClassLoader());
        suggestionType = src.readString();
        justification = src.readParcelable(TextEntities.class.getClassLoader());
    }
}
