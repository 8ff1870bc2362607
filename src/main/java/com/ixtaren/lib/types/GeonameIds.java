/*
 * Keeps three id strings for city, state and country and round-trips them through an Android
 * Parcel; the Parcel constructor, reached via CREATOR, reads them in the order writeToParcel
 * writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The geoname ids of the city, state and country a venue lies in.
 */
public class GeonameIds implements FoursquareType, Parcelable {
    /**
     * Held as strings, not numbers, so ids pass through untouched and may be null when absent.
     */
    private String city;
    private String state;
    private String country;

    public GeonameIds() {
    }

    protected GeonameIds(Parcel in) {
        // City, state, country: reordering either side alone would swap values silently, as all
        // three are strings.
        city = in.readString();
        state = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GeonameIds> CREATOR = new Parcelable.Creator<GeonameIds>() {
        @Override
        public GeonameIds createFromParcel(Parcel in) {
            return new GeonameIds(in);
        }

        @Override
        public GeonameIds[] newArray(int size) {
            return new GeonameIds[size];
        }
    };

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

}
