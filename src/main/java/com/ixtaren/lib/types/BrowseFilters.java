/*
 * Wraps a list of filter sections that can only be filled from a Parcel. The constructor rebuilds
 * the list with BrowseExploreFilterSection.CREATOR, and writeToParcel writes it back as a typed
 * list.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BrowseFilters implements FoursquareType, Parcelable {
    /**
     * There is no setter, so after construction only the list's contents can change, through the
     * reference getFilters returns.
     */
    private ArrayList<BrowseExploreFilterSection> filters;

    public BrowseFilters(Parcel in) {
        this.filters = in.createTypedArrayList(BrowseExploreFilterSection.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.filters);
    }

    public static final Parcelable.Creator<BrowseFilters> CREATOR = new Parcelable.Creator<BrowseFilters>() {
        @Override
        public BrowseFilters createFromParcel(Parcel source) {
            return new BrowseFilters(source);
        }

        @Override
        public BrowseFilters[] newArray(int size) {
            return new BrowseFilters[size];
        }
    };

    public ArrayList<BrowseExploreFilterSection> getFilters() {
        return filters;
    }

}
