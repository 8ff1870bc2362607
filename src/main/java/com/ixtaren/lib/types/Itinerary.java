/*
 * Holds an id, a title and a Group of ItineraryStop values and parcels them in that order, passing
 * the group to writeParcelable so its own Parcelable code writes the stops.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Itinerary implements FoursquareType, Parcelable {
    private String id;
    private String title;
    /**
     * May be null, which writeParcelable and readParcelable carry through as null.
     */
    private Group<ItineraryStop> stops;

    public Itinerary() {
    }

    protected Itinerary(Parcel in) {
        id = in.readString();
        title = in.readString();
        // Group's class loader resolves the stored Group's CREATOR; generics are erased, so the
        // result is assigned as Group<ItineraryStop> with no check on the type of its items.
        stops = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeParcelable(stops, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Itinerary> CREATOR = new Parcelable.Creator<Itinerary>() {
        @Override
        public Itinerary createFromParcel(Parcel in) {
            return new Itinerary(in);
        }

        @Override
        public Itinerary[] newArray(int size) {
            return new Itinerary[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Group<ItineraryStop> getStops() {
        return stops;
    }

    public void setStops(Group<ItineraryStop> stops) {
        this.stops = stops;
    }

}
