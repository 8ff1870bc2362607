/*
 * Holds geography and venue completions and passes them through a Parcel as two typed lists,
 * geographies first, then venues; the constructor must read them in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HistoryCompletion implements Parcelable, FoursquareType {

    public static final Creator<HistoryCompletion> CREATOR = new Creator<HistoryCompletion>() {
        @Override
        public HistoryCompletion createFromParcel(Parcel in) {
            return new HistoryCompletion(in);
        }

        @Override
        public HistoryCompletion[] newArray(int size) {
            return new HistoryCompletion[size];
        }
    };

    /**
     * Created eagerly because readTypedList fills an existing list rather than making a new one.
     */
    private ArrayList<DisplayGeo> geographies = new ArrayList<DisplayGeo>();
    private ArrayList<Venue> venues;

    HistoryCompletion(Parcel in) {
        in.readTypedList(geographies, DisplayGeo.CREATOR);
        // venues is created here just before it is filled, for the same reason; setVenues may
        // later replace it.
        venues = new ArrayList<Venue>();
        in.readTypedList(venues, Venue.CREATOR);
    }

    public ArrayList<DisplayGeo> getGeographies() {
        return geographies;
    }

    public ArrayList<Venue> getVenues() {
        return venues;
    }

    public void setVenues(ArrayList<Venue> venues) {
        this.venues = venues;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(geographies);
        parcel.writeTypedList(venues);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
