/*
 * Bundles a leaderboard, a user and venue statistics so the three can travel together through an
 * Android Parcel. writeToParcel writes the three objects in a fixed order. The private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiUserLeaderboardVenueStats implements FoursquareType, Parcelable {

    private Leaderboard mLeaderboard;

    private User mUser;

    private VenueStats mVenueStats;
    
    /**
     * Android finds this public static field by name when unparceling, for example from
     * readParcelable in an enclosing object.
     */
    public static final Creator<MultiUserLeaderboardVenueStats> CREATOR
        = new Creator<MultiUserLeaderboardVenueStats>() {
        
        @Override
        public MultiUserLeaderboardVenueStats createFromParcel(Parcel source) {
            return new MultiUserLeaderboardVenueStats(source);
        }
        
        @Override
        public MultiUserLeaderboardVenueStats[] newArray(int size) {
            return new MultiUserLeaderboardVenueStats[size];
        }
    };
    
    public MultiUserLeaderboardVenueStats() {
    }
    
    /**
     * Reads leaderboard, user and venue stats in exactly the order writeToParcel writes them;
     * swapping two reads would hand a field another field's data. Each read passes the loader of
     * the expected class so the nested object's CREATOR can be found.
     */
    private MultiUserLeaderboardVenueStats (Parcel parcel) {
        mLeaderboard = parcel.readParcelable(Leaderboard.class.getClassLoader());
        mUser = parcel.readParcelable(User.class.getClassLoader());
        mVenueStats = parcel.readParcelable(VenueStats.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLeaderboard, flags);
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mVenueStats, flags);
        
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public Leaderboard getLeaderboard() {
        return mLeaderboard;
    }

    public void setLeaderboard(Leaderboard leaderboard) {
        mLeaderboard = leaderboard;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public VenueStats getVenueStats() {
        return mVenueStats;
    }

    public void setVenueStats(VenueStats venueStats) {
        mVenueStats = venueStats;
    }

}
