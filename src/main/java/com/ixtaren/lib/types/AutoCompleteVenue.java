/*
 * Carries one autocomplete venue result: an id and a Venue on top of the text and entities kept by
 * TextEntities, and moves all of it through an Android Parcel. The Parcel constructor must read in
 * the same order writeToParcel writes: superclass state, then id, then venue.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelHelper;

import java.util.ArrayList;

public class AutoCompleteVenue extends TextEntities implements Parcelable, FoursquareType {

    private String id;
    private Venue venue;

    public AutoCompleteVenue(String id, Venue venue, String text, ArrayList<Entity> entities) {
        super(text, entities);
        this.id = id;
        this.venue = venue;
    }

    public static final Creator<AutoCompleteVenue> CREATOR = new Creator<AutoCompleteVenue>() {
        public AutoCompleteVenue createFromParcel(Parcel source) {
            return new AutoCompleteVenue(source);
        }

        public AutoCompleteVenue[] newArray(int size) {
            return new AutoCompleteVenue[size];
        }
    };

    public AutoCompleteVenue(Parcel source) {
        super(source);
        id = ParcelHelper.readString(source);
        // Venue's class loader lets the nested parcelable be rebuilt as a Venue before the cast.
        venue = (Venue) source.readParcelable(Venue.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public Venue getVenue() {
        return venue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelHelper.writeString(dest, id);
        dest.writeParcelable(venue, flags);
    }

}
