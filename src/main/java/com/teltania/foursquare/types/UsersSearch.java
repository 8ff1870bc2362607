/*
 * Holds the result of a user search: the group of matched users and a list of e-mail strings. It
 * implements Parcelable by writing the group as a nested parcelable followed by the string list,
 * and the private constructor reads them back in that order.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.List;

/**
 * Result of a user search: the matched users and the e-mails that found no match.
 */
public class UsersSearch implements FoursquareType, Parcelable {

    private Group<User> mResults;
    private List<String> mUnmatchedEmails;

    public UsersSearch() {
    }

    public Group<User> getResults() {
        return mResults;
    }

    public void setResults(Group<User> results) {
        mResults = results;
    }

    public List<String> getUnmatchedEmails() {
        return mUnmatchedEmails;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getUnmatchedEmails.
     */
    public void setUnmatchedEmails(List<String> unmatchedEmails) {
        mUnmatchedEmails = unmatchedEmails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mResults, flags);
        ParcelUtils.writeStringArrayListToParcel(out, mUnmatchedEmails);
    }

    public static final Creator<UsersSearch> CREATOR = new Creator<UsersSearch>() {
        public UsersSearch createFromParcel(Parcel in) {
            return new UsersSearch(in);
        }

        public UsersSearch[] newArray(int size) {
            return new UsersSearch[size];
        }
    };

    /**
     * The reads follow the write order, group first and then the list; swapping either side breaks
     * restoration.
     */
    private UsersSearch(Parcel in) {
        mResults = in.readParcelable(Group.class.getClassLoader());
        mUnmatchedEmails = ParcelUtils.readStringArrayListFromParcel(in);
    }
}
