/*
 * Parcelable result of a user search that holds a Group of FollowUser results and an unmatched
 * part. The results and the unmatched part are written and read in that order. toUsersSearch turns
 * it into a UsersSearch whose results are the plain users.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowUsersSearch implements Parcelable, FoursquareType {

    private Group<FollowUser> results;
    private UsersSearch.Unmatched unmatched;

    FollowUsersSearch(Parcel in) {
        results = in.readParcelable(Group.class.getClassLoader());
        unmatched = in.readParcelable(UsersSearch.Unmatched.class.getClassLoader());
    }

    public Group<FollowUser> getResults() {
        return results;
    }

    public void setResults(Group<FollowUser> results) {
        this.results = results;
    }

    public UsersSearch.Unmatched getUnmatched() {
        return unmatched;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
        dest.writeParcelable(unmatched, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FollowUsersSearch> CREATOR = new Parcelable.Creator<FollowUsersSearch>() {
        @Override
        public FollowUsersSearch createFromParcel(Parcel in) {
            return new FollowUsersSearch(in);
        }

        @Override
        public FollowUsersSearch[] newArray(int size) {
            return new FollowUsersSearch[size];
        }
    };

    /**
     * Builds a fresh Group of users, so changing the returned results does not touch this object's
     * results group. The unmatched value is passed along as the same reference.
     */
    public UsersSearch toUsersSearch() {
        UsersSearch usersSearch = new UsersSearch();
        Group<User> userResults = new Group<>();
        // When results is null the UsersSearch still gets an empty group rather than null.
        if (results != null) {
            for (FollowUser followUser : results) {
                userResults.add(followUser.getUser());
            }
        }
        usersSearch.setResults(userResults);
        usersSearch.setUnmatched(unmatched);
        return usersSearch;
    }
}
