/*
 * Holds an explore context and filter information for a location and carries both through a
 * Parcel. The Parcel constructor is the only constructor. Each nested object is written with
 * writeParcelable and read back with its own class loader, in the same order on both sides.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationContextResponse implements Parcelable, FoursquareType {
    private BrowseExploreContext context;
    private FiltersInfo filtersInfo;

    public LocationContextResponse(Parcel in) {
        // Reads the context first and filtersInfo second, matching the order in writeToParcel.
        context = in.readParcelable(BrowseExploreContext.class.getClassLoader());
        filtersInfo = in.readParcelable(FiltersInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(context, flags);
        dest.writeParcelable(filtersInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LocationContextResponse> CREATOR = new Parcelable.Creator<LocationContextResponse>() {
        @Override
        public LocationContextResponse createFromParcel(Parcel source) {
            return new LocationContextResponse(source);
        }

        @Override
        public LocationContextResponse[] newArray(int size) {
            return new LocationContextResponse[size];
        }
    };

    public BrowseExploreContext getContext() {
        return context;
    }

    public FiltersInfo getFiltersInfo() {
        return filtersInfo;
    }
}
