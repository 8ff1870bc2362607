/*
 * Holds a snapshot of the user's location: several location fixes, plus a name, address, city and
 * the current and nearby venues. It passes between components as a Parcelable. apply copies every
 * field from an ExploreLocationBuilder and stamps the update time, and reset applies an empty
 * builder to null them all. The four location getters first run refreshIfStale, which resets the
 * snapshot when more than 15 minutes have passed since the last stamp; the address, city and venue
 * getters skip that check.
 */
package com.teltania.foursquared.wearable.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.location.LocationProvider;

import java.util.concurrent.TimeUnit;

/**
 * A representation of the current user's location,
 * consisting of multiple possible location objects and
 * information derived from them.
 */
public final class ExploreLocation implements Parcelable {
    /**
     * The maximum age of location information
     * before it should be discarded and refreshed.
     */
    private static final long MAX_AGE_MILLIS = TimeUnit.MINUTES.toMillis(15);

    // All of the possible Locations that this location might be derived from.
    private FoursquareLocation location;
    private FoursquareLocation coarseLocation;
    private FoursquareLocation fineLocation;
    private FoursquareLocation lastKnownLocation;
    private FoursquareLocation passiveLocation;
    private FoursquareLocation networkLocation;

    private String address;
    private String city;

    private CurrentVenue currentVenue;
    private CurrentVenue nearbyVenue;

    private long lastUpdateTime;
    private String name;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later field.
     */
    protected ExploreLocation(Parcel source) {
        location = source.readParcelable(FoursquareLocation.class.getClassLoader());
        coarseLocation = source.readParcelable(FoursquareLocation.class.getClassLoader());
        fineLocation = source.readParcelable(FoursquareLocation.class.getClassLoader());
        lastKnownLocation = source.readParcelable(FoursquareLocation.class.getClassLoader());
        passiveLocation = source.readParcelable(FoursquareLocation.class.getClassLoader());
        networkLocation = source.readParcelable(FoursquareLocation.class.getClassLoader());
        // The update time travels with the parcel, so the staleness window keeps counting after
        // unparceling.
        lastUpdateTime = source.readLong();
        name = source.readString();
        address = source.readString();
        city = source.readString();
        currentVenue = source.readParcelable(CurrentVenue.class.getClassLoader());
        nearbyVenue = source.readParcelable(CurrentVenue.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeParcelable(coarseLocation, flags);
        dest.writeParcelable(fineLocation, flags);
        dest.writeParcelable(lastKnownLocation, flags);
        dest.writeParcelable(passiveLocation, flags);
        dest.writeParcelable(networkLocation, flags);
        dest.writeLong(lastUpdateTime);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeParcelable(currentVenue, flags);
        dest.writeParcelable(nearbyVenue, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<ExploreLocation> CREATOR
            = new Parcelable.Creator<ExploreLocation>() {
        @Override
        public ExploreLocation createFromParcel(Parcel source) {
            return new ExploreLocation(source);
        }

        @Override
        public ExploreLocation[] newArray(int size) {
            return new ExploreLocation[size];
        }
    };

    public ExploreLocation() {
    }

    /**
     * Every field is overwritten, with nulls included, so any field the builder never set is
     * cleared rather than kept.
     */
    public void apply(ExploreLocationBuilder builder) {
        updateTimestamp();
        this.location = builder.location;
        this.coarseLocation = builder.coarseLocation;
        this.fineLocation = builder.fineLocation;
        this.lastKnownLocation = builder.lastKnownLocation;
        this.passiveLocation = builder.passiveLocation;
        this.networkLocation = builder.networkLocation;
        this.name = builder.name;
        this.address = builder.address;
        this.city = builder.city;
        this.currentVenue = builder.currentVenue;
        this.nearbyVenue = builder.nearbyVenue;
    }

    /**
     * A fresh builder has all fields null, so this empties the snapshot and restamps the time.
     */
    public void reset() {
        final ExploreLocationBuilder builder = new ExploreLocationBuilder();
        apply(builder);
    }

    public FoursquareLocation getLocation() {
        refreshIfStale();
        // Falls back to LocationProvider's last location when no location is set, for example
        // after a stale reset.
        return location == null ? LocationProvider.getLastLocation() : location;
    }

    public FoursquareLocation getCoarseLocation() {
        refreshIfStale();
        return coarseLocation;
    }

    public FoursquareLocation getFineLocation() {
        refreshIfStale();
        return fineLocation;
    }

    public FoursquareLocation getLastKnownLocation() {
        refreshIfStale();
        return lastKnownLocation;
    }

    public String getAddress() {
        // This doesn't have an automatic update trigger.
        return address;
    }

    public String getCity() {
        // This doesn't have an automatic update trigger.
        return city;
    }

    public CurrentVenue getCurrentVenue() {
        return currentVenue;
    }

    public CurrentVenue getNearbyVenue() {
        return nearbyVenue;
    }

    private void refreshIfStale() {
        // Example: if the last stamp was 16 minutes ago, age is 960000 ms, above the 900000 ms
        // limit, so the snapshot is reset; at 10 minutes it is kept.
        final long age = System.currentTimeMillis() - lastUpdateTime;
        // The stamp is refreshed on every check, so the 15 minutes count from the last read or
        // apply, not from when the data was set; a location read every few minutes never goes
        // stale.
        updateTimestamp();
        if (age > MAX_AGE_MILLIS) {
            reset();
        }
    }

    private void updateTimestamp() {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Only name, city and nearby venue have setters, so a builder filled from outside this class
     * leaves the location fields, address and current venue null when applied.
     */
    public static class ExploreLocationBuilder {
        private FoursquareLocation location;
        private FoursquareLocation coarseLocation;
        private FoursquareLocation fineLocation;
        private FoursquareLocation lastKnownLocation;
        private FoursquareLocation passiveLocation;
        private FoursquareLocation networkLocation;

        private String name;
        private String address;
        private String city;

        private CurrentVenue currentVenue;
        private CurrentVenue nearbyVenue;

        public ExploreLocationBuilder setName(final String foo) {
            this.name = foo;
            return this;
        }

        public ExploreLocationBuilder setCity(final String value) {
            this.city = value;
            return this;
        }

        public ExploreLocationBuilder setNearbyVenue(final CurrentVenue value) {
            this.nearbyVenue = value;
            return this;
        }
    }
}
