/*
 * Holds a Group of venues and moves it through an Android Parcel. writeToParcel writes the group
 * as one parcelable value, and CREATOR rebuilds an instance through the package-private
 * constructor, which reads the group back with Group's class loader.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueGroup implements Parcelable, FoursquareType {
    
    private Group<Venue> venues;

    VenueGroup(Parcel in) {
        // This single read must match the single write in writeToParcel, so any added field has to
        // be written and read in the same order.
        venues = in.readParcelable(Group.class.getClassLoader());
    }
    
    /**
     * Returns all items in a group.
     * 
     * @return The list of items.
     */
    public Group<Venue> getItems() {
        return venues;
    }
    
    public void setItems(Group<Venue> items) {
        this.venues = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.venues, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VenueGroup> CREATOR = new Creator<VenueGroup>() {
        @Override
        public VenueGroup createFromParcel(Parcel in) {
            return new VenueGroup(in);
        }

        @Override
        public VenueGroup[] newArray(int size) {
            return new VenueGroup[size];
        }
    };
}
