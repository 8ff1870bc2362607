/*
 * Holds a snapshot of one venue, a list of venues, a location and a timestamp so it can cross
 * Android Parcel boundaries. The Parcel constructor, reached through CREATOR, reads the fields
 * back in the exact order writeToParcel wrote them. Equality and hashing use only the venue and
 * the venue list, so location and timestamp never affect them.
 */
package com.teltania.foursquared.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;

import java.util.List;

public class CachedNearbyVenues implements Parcelable, FoursquareType {

    private final Venue venue;
    private final List<Venue> venues;
    private final FoursquareLocation location;
    private final long timestamp;

    public CachedNearbyVenues(Venue venue, List<Venue> venues, FoursquareLocation location, long timestamp) {
        this.venue = venue;
        this.venues = venues;
        this.location = location;
        this.timestamp = timestamp;
    }

    /**
     * Reads must follow writeToParcel's order (venue, typed list, location, long); changing one
     * side alone misaligns every later read.
     */
    protected CachedNearbyVenues(Parcel in) {
        this.venue = in.readParcelable(Venue.class.getClassLoader());
        // Pairs with writeTypedList below and rebuilds each element through Venue.CREATOR; a list
        // written as null comes back as null.
        this.venues = in.createTypedArrayList(Venue.CREATOR);
        this.location = in.readParcelable(FoursquareLocation.class.getClassLoader());
        this.timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.venue, flags);
        dest.writeTypedList(this.venues);
        dest.writeParcelable(this.location, flags);
        dest.writeLong(this.timestamp);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel content holds no file descriptors.
        return 0;
    }

    public static final Creator<CachedNearbyVenues> CREATOR = new Creator<CachedNearbyVenues>() {

        @Override
        public CachedNearbyVenues createFromParcel(Parcel source) {
            return new CachedNearbyVenues(source);
        }

        @Override
        public CachedNearbyVenues[] newArray(int size) {
            return new CachedNearbyVenues[size];
        }
    };

    public Venue getVenue() {
        return venue;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public FoursquareLocation getLocation() {
        return location;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CachedNearbyVenues venues1 = (CachedNearbyVenues) o;

        // Venue and venue list are compared null-safely, and location and timestamp are skipped,
        // so two snapshots taken at different places or times compare equal if both match.
        if (venue != null ? !venue.equals(venues1.venue) : venues1.venue != null) return false;
        return venues != null ? venues.equals(venues1.venues) : venues1.venues == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so equal objects hash alike; a null field adds 0,
        // e.g. both null gives 31*0+0 = 0.
        int result = venue != null ? venue.hashCode() : 0;
        result = 31 * result + (venues != null ? venues.hashCode() : 0);
        return result;
    }
}
