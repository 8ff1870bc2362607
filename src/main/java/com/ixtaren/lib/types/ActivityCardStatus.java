/*
 * Carries the user's current checkin, whether that checkin is stale, and a venue for the current
 * geo. It parcels them as the checkin, an int flag, then the venue, and the Parcel constructor
 * reads them in that order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityCardStatus implements Parcelable, FoursquareType {

    private Checkin checkin;
    private boolean checkinIsStale;
    private Venue geoVenue;

    public ActivityCardStatus() {}

    public ActivityCardStatus(Parcel in) {
        checkin = in.readParcelable(Checkin.class.getClassLoader());
        // Staleness travels as an int; only 1 reads back as true, and writeToParcel writes only 1
        // or 0.
        checkinIsStale = in.readInt() == 1;
        geoVenue = in.readParcelable(Venue.class.getClassLoader());
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(checkin, flags);
        out.writeInt(checkinIsStale ? 1 : 0);
        out.writeParcelable(geoVenue, flags);
    }

    public static final Parcelable.Creator<ActivityCardStatus> CREATOR = new Parcelable.Creator<ActivityCardStatus>() {
        public ActivityCardStatus createFromParcel(Parcel in) {
            return new ActivityCardStatus(in);
        }

        public ActivityCardStatus[] newArray(int size) {
            return new ActivityCardStatus[size];
        }
    };

    public Checkin getCheckin() {
        return checkin;
    }

    public boolean isCheckinIsStale() {
        return checkinIsStale;
    }

    public Venue getGeoVenue() {
        return geoVenue;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
