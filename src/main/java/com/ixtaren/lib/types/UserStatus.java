/*
 * Groups three status objects (venue discovery, all-time explorer stats and level) and passes them
 * through a Parcel as three nested parcelables, written and read in that same order. The fields
 * have getters only, and the Parcel constructor is the one constructor shown.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatus implements Parcelable, FoursquareType {
    private VenueDiscoveryStatus venueDiscovery;
    private AllTimeExplorerStatsStatus allTimeExplorerStatsStatus;
    private LevelStatus levelStatus;

    public VenueDiscoveryStatus getVenueDiscovery() {
        return venueDiscovery;
    }

    public AllTimeExplorerStatsStatus getAllTimeExplorerStatsStatus() {
        return allTimeExplorerStatsStatus;
    }

    public LevelStatus getLevelStatus() {
        return levelStatus;
    }

    protected UserStatus(Parcel in) {
        // Each nested value is resolved with its own class's loader. A null written by
        // writeParcelable reads back as null, so each getter may return null.
        venueDiscovery = in.readParcelable(VenueDiscoveryStatus.class.getClassLoader());
        allTimeExplorerStatsStatus = in.readParcelable(AllTimeExplorerStatsStatus.class.getClassLoader());
        levelStatus = in.readParcelable(LevelStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(venueDiscovery, flags);
        dest.writeParcelable(allTimeExplorerStatsStatus, flags);
        dest.writeParcelable(levelStatus, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserStatus> CREATOR = new Creator<UserStatus>() {
        @Override
        public UserStatus createFromParcel(Parcel in) {
            return new UserStatus(in);
        }

        @Override
        public UserStatus[] newArray(int size) {
            return new UserStatus[size];
        }
    };
}
