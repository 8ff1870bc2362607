/*
 * Holds a friend count, a list of Users and a list of FriendGroups. writeToParcel writes them in
 * that order, and the public Parcel constructor that CREATOR calls reads them back in the same
 * order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Friends implements FoursquareType, Parcelable {
    private int count;
    private List<User> items;
    private List<FriendGroup> groups;

    public Friends() {

    }

    public int getCount() {
        return count;
    }

    public List<User> getItems() {
        return items;
    }

    public List<FriendGroup> getGroups() {
        return groups;
    }

    /**
     * Replaces the User list without touching count, so count can differ from items.size()
     * afterwards.
     */
    public void setItems(List<User> friendList) {
        this.items = friendList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.groups);
    }
    
    public Friends(Parcel in) {
        this.count = in.readInt();
        this.items = in.createTypedArrayList(User.CREATOR);
        // Reading FriendGroup entries reuses FriendGroup.CREATOR, which in turn reads each member
        // User through User.CREATOR.
        this.groups = in.createTypedArrayList(FriendGroup.CREATOR);
    }
    
    public static final Parcelable.Creator<Friends> CREATOR = new Parcelable.Creator<Friends>() {
        @Override
        public Friends createFromParcel(Parcel in) {
            return new Friends(in);
        }

        @Override
        public Friends[] newArray(int size) {
            return new Friends[size];
        }
    };
}
