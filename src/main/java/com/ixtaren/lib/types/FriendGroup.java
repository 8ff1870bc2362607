/*
 * Models a named, typed friend group with member ids and User objects, parcelled field by field.
 * writeToParcel and the protected Parcel constructor share one fixed order: ids, name, type,
 * userList. Here ids and type are set only by that constructor, while name and userList also have
 * setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FriendGroup implements FoursquareType, Parcelable {
    private List<String> ids;
    private String name;
    private String type;
    private List<User> userList;

    public FriendGroup() {
    }

    public List<String> getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(ids);
        dest.writeString(name);
        dest.writeString(type);
        // writeTypedList flattens each User with its own writeToParcel. A null list is recorded as
        // such, so createTypedArrayList on the reading side returns null rather than an empty
        // list.
        dest.writeTypedList(userList);
    }

    protected FriendGroup(Parcel in) {
        ids = in.createStringArrayList();
        name = in.readString();
        type = in.readString();
        userList = in.createTypedArrayList(User.CREATOR);
    }

    public static final Parcelable.Creator<FriendGroup> CREATOR = new Parcelable.Creator<FriendGroup>() {
        @Override
        public FriendGroup createFromParcel(Parcel source) {
            return new FriendGroup(source);
        }

        @Override
        public FriendGroup[] newArray(int size) {
            return new FriendGroup[size];
        }
    };
}
