/*
 * Bundles a venue with its image ad, page config and visit-confirm shade, and carries all four
 * across an Android Parcel. writeToParcel and the Parcel constructor both go through the fields in
 * the order venue, imageAd, pageConfig, visitConfirmShade. The two orders must stay matched, or
 * each read gets another field's data.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueResponse implements Parcelable, FoursquareType {
    private Venue venue;
    private ImageAd imageAd;
    private VenuePageConfig pageConfig;
    private VenueVisitConfirmShade visitConfirmShade;

    protected VenueResponse(Parcel in) {
        // Each read passes the class loader of that field's type so the Parcel can load the stored
        // Parcelable class.
        this.venue = in.readParcelable(Venue.class.getClassLoader());
        this.imageAd = in.readParcelable(ImageAd.class.getClassLoader());
        this.pageConfig = in.readParcelable(VenuePageConfig.class.getClassLoader());
        this.visitConfirmShade = in.readParcelable(VenueVisitConfirmShade.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.venue, flags);
        dest.writeParcelable(this.imageAd, flags);
        dest.writeParcelable(this.pageConfig, flags);
        dest.writeParcelable(this.visitConfirmShade, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // getters/setters
    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    public void setImageAd(ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    /**
     * pageConfig and visitConfirmShade have getters but no setters, so only the Parcel constructor
     * assigns them.
     */
    public VenuePageConfig getPageConfig() { return pageConfig; }

    public VenueVisitConfirmShade getVisitConfirmShade() {
        return visitConfirmShade;
    }

    public static final Creator<VenueResponse> CREATOR = new VenueResponseCreator();
}
