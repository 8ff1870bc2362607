package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueWithMayor implements FoursquareType, Parcelable {
    private Venue venue;
    private User mayor;

    public VenueWithMayor() {
    }

    protected VenueWithMayor(Parcel in) {
        venue = in.readParcelable(Venue.class.getClassLoader());
        mayor = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(mayor, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VenueWithMayor> CREATOR = new Parcelable.Creator<VenueWithMayor>() {
        @Override
        public VenueWithMayor createFromParcel(Parcel in) {
            return new VenueWithMayor(in);
        }

        @Override
        public VenueWithMayor[] newArray(int size) {
            return new VenueWithMayor[size];
        }
    };

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public User getMayor() {
        return mayor;
    }

    public void setMayor(User mayor) {
        this.mayor = mayor;
    }

}
