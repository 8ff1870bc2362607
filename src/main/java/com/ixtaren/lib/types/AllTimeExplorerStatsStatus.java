/*
 * Holds a count of venues visited and two status item lists, one of categories and one of
 * countries, read from a Parcel and written back in the order count, categories, countries. There
 * are no setters or public constructor, so the values come only from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class AllTimeExplorerStatsStatus implements Parcelable, FoursquareType {

    private int venuesVisited;

    private StatusItemList<Category> categories;

    private StatusItemList<StatusCountry> countries;

    public int getVenuesVisited() {
        return venuesVisited;
    }

    public StatusItemList<Category> getCategories() {
        return categories;
    }

    public StatusItemList<StatusCountry> getCountries() {
        return countries;
    }

    /**
     * Both lists are read with StatusItemList's class loader. The count is a plain int with no
     * null marker, so it always takes one int slot.
     */
    protected AllTimeExplorerStatsStatus(final Parcel in) {
        venuesVisited = in.readInt();
        categories = in.readParcelable(StatusItemList.class.getClassLoader());
        countries = in.readParcelable(StatusItemList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(venuesVisited);
        dest.writeParcelable(categories, flags);
        dest.writeParcelable(countries, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AllTimeExplorerStatsStatus> CREATOR = new Creator<AllTimeExplorerStatsStatus>() {
        @Override
        public AllTimeExplorerStatsStatus createFromParcel(final Parcel in) {
            return new AllTimeExplorerStatsStatus(in);
        }

        @Override
        public AllTimeExplorerStatsStatus[] newArray(final int size) {
            return new AllTimeExplorerStatsStatus[size];
        }
    };
}
