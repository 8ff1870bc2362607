/*
 * One entry of a related-venues section, holding a venue plus a tip, promoted data and a face pile
 * group. The Parcel constructor and writeToParcel carry the venue and the tip, venue first.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
   * An item of a {@link com.ixtaren.lib.types.VenueRelatedSection}.
   */
public class VenueRelatedItem implements Parcelable, FoursquareType {

    public VenueRelatedItem(Parcel in) {
      // Reads venue before tip, mirroring writeToParcel; either value may come back null, since
      // writeParcelable also writes null values.
      venue = in.readParcelable(Venue.class.getClassLoader());
      tip = in.readParcelable(Tip.class.getClassLoader());
    }

    /**
     * Replaces only the venue and leaves the other fields as they are.
     */
    public void setVenue(Venue venue) {
      this.venue = venue;
    }

    public Venue getVenue() {
      return venue;
    }

    private Venue venue;

    private Tip tip;

    private Promoted promoted;

    private Group<FacePile> facepile;

    public Tip getTip() {
      return tip;
    }

    public Promoted getPromoted() {
        return promoted;
    }

    public Group<FacePile> getFacepile() {
      return facepile;
    }

    public static final Creator<VenueRelatedItem> CREATOR = new Creator<VenueRelatedItem>() {
      @Override
      public VenueRelatedItem createFromParcel(Parcel in) {
          return new VenueRelatedItem(in);
      }

      @Override
      public VenueRelatedItem[] newArray(int size) {
          return new VenueRelatedItem[size];
      }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(venue, flags);
      dest.writeParcelable(tip, flags);
    }
}
