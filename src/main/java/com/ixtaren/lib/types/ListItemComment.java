/*
 * Carries one comment on a list item, its id and two User references, and lets Android rebuild it
 * from a Parcel through CREATOR. writeToParcel and the private Parcel constructor must handle the
 * four fields in the same order: id, comment, anonymousUser, user.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ListItemComment implements FoursquareType, Parcelable {

    public static final Creator<ListItemComment> CREATOR = new Creator<ListItemComment>() {
        public ListItemComment createFromParcel(Parcel in) {
            return new ListItemComment(in);
        }

        public ListItemComment[] newArray(int size) {
            return new ListItemComment[size];
        }
    };
    private String id;
    private String comment;
    private User anonymousUser;
    private User user;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.comment);
        // Either User may be null; writeParcelable records that, and readParcelable in the
        // constructor then returns null for it.
        dest.writeParcelable(this.anonymousUser, flags);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Private, so outside this class a ListItemComment is made only through CREATOR; reading these
     * out of order would put the wrong User in each slot.
     */
    private ListItemComment(Parcel in) {
        this.id = in.readString();
        this.comment = in.readString();
        this.anonymousUser = in.readParcelable(User.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public User getAnonymousUser() {
        return anonymousUser;
    }

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public void setAnonymousUser(User val) {
        anonymousUser = val;
    }

    public void setComment(String val) {
        comment = val;
    }

    public void setId(String val) {
        id = val;
    }

    public void setUser(User val) {
        user = val;
    }

}
