/*
 * Carries a User, a Cluster, UserStats and a count of historical check-ins, and serializes them to
 * a Parcel. writeToParcel and the Parcel constructor must stay in lockstep: the three parcelables
 * go in the order user, clusters, stats, followed by the int count. Only clusters and the count
 * have setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfileResponse implements Parcelable, FoursquareType {

    private User user;
    private Cluster clusters;
    private UserStats stats;
    /**
     * A plain int, so a count that was never set defaults to 0 rather than null.
     */
    private int historicalCheckinsCount;

    public UserProfileResponse() {
    }

    protected UserProfileResponse(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        clusters = in.readParcelable(Cluster.class.getClassLoader());
        stats = in.readParcelable(UserStats.class.getClassLoader());
        // The int is read last because it was written last; reading it before the parcelables
        // would shift every later read.
        historicalCheckinsCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeParcelable(clusters, flags);
        dest.writeParcelable(stats, flags);
        dest.writeInt(historicalCheckinsCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public User getUser() {
        return user;
    }

    public Cluster getClusters() {
        return clusters;
    }

    public UserStats getStats() {
        return stats;
    }

    public void setClusters(Cluster clusters) {
        this.clusters = clusters;
    }

    public int getHistoricalCheckinsCount() {
        return historicalCheckinsCount;
    }

    public void setHistoricalCheckinsCount(int historicalCheckinsCount) {
        this.historicalCheckinsCount = historicalCheckinsCount;
    }


    public static final Parcelable.Creator<UserProfileResponse> CREATOR = new Parcelable.Creator<UserProfileResponse>() {
        @Override
        public UserProfileResponse createFromParcel(Parcel source) {
            return new UserProfileResponse(source);
        }

        @Override
        public UserProfileResponse[] newArray(int size) {
            return new UserProfileResponse[size];
        }
    };
}
