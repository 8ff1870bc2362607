/*
 * Carries a message and a group of users, set through plain setters and flattened into a Parcel as
 * two parcelable values.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanCompose implements Parcelable, FoursquareType {

    /**
     * Both fields are package-private, so other classes in this package can read or assign them
     * without the accessors.
     */
    TextEntities message;
    Group<User> users;

    public PlanCompose() {
    }

    public TextEntities getMessage() {
        return message;
    }

    public void setMessage(TextEntities message) {
        this.message = message;
    }

    public Group<User> getUsers() {
        return users;
    }

    public void setUsers(Group<User> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads message before users, matching writeToParcel; a field written as null comes back null
     * here.
     */
    private PlanCompose(Parcel in) {
        message = in.readParcelable(TextEntities.class.getClassLoader());
        users = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(message, flags);
        dest.writeParcelable(users, flags);
    }

    public static final Parcelable.Creator<PlanCompose> CREATOR
            = new Parcelable.Creator<PlanCompose>() {
        @Override
        public PlanCompose createFromParcel(Parcel in) {
            return new PlanCompose(in);
        }

        @Override
        public PlanCompose[] newArray(int size) {
            return new PlanCompose[size];
        }
    };
}
