/*
 * Holds a venue together with the time it was viewed, and carries both through an Android Parcel.
 * The parcel constructor reads fields in the same order writeToParcel writes them: the venue
 * first, then the time as a long. The two methods must change together.
 */
package com.teltania.foursquared.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;

import java.util.Date;

public class RecentlyViewedVenue implements Parcelable,
        FoursquareType {

    public static final Creator<RecentlyViewedVenue> CREATOR =
            new RecentlyViewedVenueCreator();

    private Venue venue;

    private Date viewedDate;

    public RecentlyViewedVenue() {
    }

    public RecentlyViewedVenue(Parcel in) {
        venue = in.readParcelable(Venue.class.getClassLoader());
        final long time = in.readLong();
        // Any negative long reads back as no date, including the -1 written for a missing date.
        viewedDate = time >= 0 ? new Date(time) : null;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(final Venue venue) {
        this.venue = venue;
    }

    /**
     * When the venue was viewed, in milliseconds; -1 without a date (as written to a parcel).
     */
    public long getViewedAt() {
        return viewedDate != null ? viewedDate.getTime() : -1;
    }

    public void setViewedDate(Date viewedDate) {
        // Stores a copy, so later changes to the caller's Date don't alter this object.
        this.viewedDate = viewedDate != null ? new Date(viewedDate.getTime()) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.venue, flags);
        dest.writeLong(viewedDate != null ? viewedDate.getTime() : -1);
    }
}
