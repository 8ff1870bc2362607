/*
 * Holds a header and a list of tastes and moves them across Android Parcels. writeToParcel writes
 * the header and then the list, and the public Parcel constructor, which CREATOR calls, reads them
 * back in that order. No other constructor is declared, so every instance starts from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BrowseExploreMatchedTastes implements FoursquareType, Parcelable {
    private String header;
    private ArrayList<Taste> tastes;

    public BrowseExploreMatchedTastes(Parcel in) {
        this.header = in.readString();
        // Each Taste is rebuilt through Taste.CREATOR, and a list written as null comes back as
        // null.
        this.tastes = in.createTypedArrayList(Taste.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.header);
        dest.writeTypedList(this.tastes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BrowseExploreMatchedTastes> CREATOR = new Parcelable.Creator<BrowseExploreMatchedTastes>() {
        // These methods carry no @Override but still implement the Creator interface.
        public BrowseExploreMatchedTastes createFromParcel(Parcel source) {
            return new BrowseExploreMatchedTastes(source);
        }

        public BrowseExploreMatchedTastes[] newArray(int size) {
            return new BrowseExploreMatchedTastes[size];
        }
    };

    public String getHeader() {
        return header;
    }

    public ArrayList<Taste> getTastes() { return tastes; }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setTastes(ArrayList<Taste> tastes) { this.tastes = tastes; }
}
