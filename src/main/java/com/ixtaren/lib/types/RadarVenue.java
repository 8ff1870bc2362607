/*
 * Holds a venue together with a referral id, a reason text, a marker icon and a show-on-map
 * string, and flattens them into an Android Parcel so the object can be passed between components.
 * The writer (writeToParcel) and the package-private Parcel constructor must handle the five
 * fields in the same order: venue, referral id, reason, icon, then show-on-map. RadarVenueCreator
 * calls that constructor to rebuild instances.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class RadarVenue implements Parcelable, FoursquareType {

    private Venue mVenue;
    private String mReferralId;

    /**
     * Human reason for radar
     */
    private String mReason;

    /**
     * Icon of radar marker
     */
    private Photo mRadarIcon;

    private String mShowOnMap;


    public Venue getVenue() {
        return mVenue;
    }

    public void setVenue(final Venue venue) {
        this.mVenue = venue;
    }

    public void setReferralId(final String referralId) {
        this.mReferralId = referralId;
    }

    public String getReferralId() {
        return this.mReferralId;
    }

    /**
     * Returning 0 declares that no file descriptors are among the flattened contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    public String getReason() {
        return mReason;
    }

    public static final Parcelable.Creator<RadarVenue> CREATOR = new RadarVenueCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Nested parcelables are read
     * with their own class's loader so Parcel can find their CREATOR. Reordering either side would
     * misalign every later read.
     */
    RadarVenue(Parcel in) {
        this.mVenue = in.readParcelable(Venue.class.getClassLoader());
        this.mReferralId = ParcelUtils.readString(in);
        this.mReason = ParcelUtils.readString(in);
        this.mRadarIcon = in.readParcelable(Photo.class.getClassLoader());
        this.mShowOnMap = ParcelUtils.readString(in);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(mVenue, flags);
        ParcelUtils.writeString(dest, mReferralId);
        ParcelUtils.writeString(dest, mReason);
        dest.writeParcelable(mRadarIcon, flags);
        ParcelUtils.writeString(dest, mShowOnMap);
    }
}
