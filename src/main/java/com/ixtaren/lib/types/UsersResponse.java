/*
 * Holds a list of User objects and parcels it as a typed list. Each element is written with its
 * own writeToParcel, and the list is rebuilt through User.CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UsersResponse implements Parcelable, FoursquareType {
    private List<User> users;

    public UsersResponse(Parcel parcel) {
        // Returns a new ArrayList. A null list written by writeTypedList comes back as null, not
        // as an empty list.
        users = parcel.createTypedArrayList(User.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(users);
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UsersResponse> CREATOR = new Creator<UsersResponse>() {
        public UsersResponse createFromParcel(Parcel in) {
            return new UsersResponse(in);
        }

        public UsersResponse[] newArray(int size) {
            return new UsersResponse[size];
        }
    };
}
