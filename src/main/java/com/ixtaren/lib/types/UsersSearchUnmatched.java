/*
 * Holds a list of email strings and carries it across an Android Parcel. writeToParcel writes the
 * list as a string list, the Parcel constructor reads it back in the same form, and CREATOR
 * rebuilds instances.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UsersSearchUnmatched implements Parcelable, FoursquareType {
    private List<String> email = new ArrayList<String>();

    protected UsersSearchUnmatched(Parcel in) {
        this.email = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.email);
    }


    public static final Creator<UsersSearchUnmatched> CREATOR = new UsersSearchUnmatchedCreator();

    // getters & setters
    public List<String> getEmail() {
        return email;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here and in
     * what writeToParcel writes.
     */
    public void setEmail(List<String> email) {
        this.email = email;
    }
}
