/*
 * Represents a search result made of matched User objects in an ArrayList and a nested Unmatched
 * object that holds a list of email strings. Parceling writes the users as a typed list and then
 * Unmatched as a nested parcelable, and the package-private Parcel constructor reads them back in
 * that order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UsersSearch  implements Parcelable, FoursquareType  {

    private ArrayList<User> results;
    private UsersSearch.Unmatched unmatched;

    public UsersSearch() {
    }

    public ArrayList<User> getResults() {
        return results;
    }

    /**
     * The Group argument is cast to ArrayList, so its runtime class must be ArrayList or a
     * subclass of it, or the cast throws ClassCastException.
     */
    public void setResults(Group<User> results) {
        this.results = (ArrayList<User>)results;
    }

    public UsersSearch.Unmatched getUnmatched() {
        return unmatched;
    }

    public void setUnmatched(UsersSearch.Unmatched unmatched) {
        this.unmatched = unmatched;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.results);
        dest.writeParcelable(this.unmatched, flags);
    }

    UsersSearch(Parcel in) {
        this.results = in.createTypedArrayList(User.CREATOR);
        // Unmatched was written with writeParcelable, so its class name was stored with it and is
        // resolved here with its own class loader.
        this.unmatched = in.readParcelable(UsersSearch.Unmatched.class.getClassLoader());
    }

    public static final Creator<UsersSearch> CREATOR = new Creator<UsersSearch>() {
        @Override
        public UsersSearch createFromParcel(Parcel source) {
            return new UsersSearch(source);
        }

        @Override
        public UsersSearch[] newArray(int size) {
            return new UsersSearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Unmatched implements Parcelable, FoursquareType {
        public static final Creator<UsersSearch.Unmatched> CREATOR = new Creator<UsersSearch.Unmatched>() {
            public UsersSearch.Unmatched createFromParcel(Parcel in) {
                return new UsersSearch.Unmatched(in);
            }

            public UsersSearch.Unmatched[] newArray(int size) {
                return new UsersSearch.Unmatched[size];
            }
        };
        /**
         * Starts as an empty list, but the Parcel constructor replaces it with the list read from
         * the parcel, which is null if null was written.
         */
        private List<String> email = new ArrayList<>();

        protected Unmatched(Parcel in) {
            this.email = in.createStringArrayList();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(this.email);
        }

        public int describeContents() {
            return 0;
        }

        public List<String> getEmail() {
            return this.email;
        }

        public void setEmail(List<String> email) {
            this.email = email;
        }
    }
}
