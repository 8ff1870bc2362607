/*
 * Pairs one venue with a group of its events so the pair can be passed through an Android Parcel.
 * The write and read sides both handle the events group first and the venue second.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiVenueEvents implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<MultiVenueEvents> CREATOR = new Parcelable.Creator<MultiVenueEvents>() {

        @Override
        public MultiVenueEvents createFromParcel(Parcel source) {
            return new MultiVenueEvents(source);
        }

        @Override
        public MultiVenueEvents[] newArray(int size) {
            return new MultiVenueEvents[size];
        }
    };

    private Group<Event> mEvents;

    private Venue mVenue;

    public MultiVenueEvents() {
    }

    private MultiVenueEvents(Parcel parcel) {
        // The stored object is a Group, so Group's class loader is passed, and the read order must
        // mirror writeToParcel.
        mEvents = parcel.readParcelable(Group.class.getClassLoader());
        mVenue = parcel.readParcelable(Venue.class.getClassLoader());
    }

    public Group<Event> getEvents() {
        return mEvents;
    }

    public void setEvents(Group<Event> venues) {
        mEvents = venues;
    }

    public Venue getVenue() {
        return mVenue;
    }

    public void setVenue(Venue venue) {
        mVenue = venue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This two-step order is the layout the private constructor depends on.
        dest.writeParcelable(mEvents, flags);
        dest.writeParcelable(mVenue, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
