/*
 * Holds a user's id, first and last name and a nested User, and moves them through an Android
 * Parcel. writeToParcel and the Parcel constructor must list the fields in the same order (id,
 * firstname, lastname, user), because a Parcel has no field names and a mismatch would shift every
 * value that follows.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CompactUser implements FoursquareType, Parcelable {
    private String firstname;
    private String id;
    private String lastname;
    private User user;

    public CompactUser(){
    }

    // Parcelling part
    public CompactUser(Parcel in){
        this.id = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        // The nested User is rebuilt through its own CREATOR, found with User's class loader; a
        // null user written by writeToParcel comes back as null.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeParcelable(this.user, flags);
    }

    public static final Parcelable.Creator<CompactUser> CREATOR = new Parcelable.Creator<CompactUser>() {
        public CompactUser createFromParcel(Parcel in) {
            return new CompactUser(in);
        }

        public CompactUser[] newArray(int size) {
            return new CompactUser[size];
        }
    };

    // Getters and Setters
    public String getFirstname() {
        return firstname;
    }

    public String getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public User getUser() {
        return user;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
