/*
 * A titled section of related items for a venue, with a summary string, a see-all label and a
 * see-all target. The SUMMARY constants give the summary values defined here. Parcel fields go in
 * a fixed order: items, title, summary, see-all text, see-all target.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
   * A titled section of items related to a venue.
   */
public class VenueRelatedSection implements Parcelable, FoursquareType {

    /**
     * The venues at a different level as the current venue.
     */
    public static final String SUMMARY_SIBLING_VENUES = "sibling_venues";
    /**
     * The venues directly underneath the current venue.
     */
    public static final String SUMMARY_CHILD_VENUES = "child_venues";
    /**
     * Similar venues.
     */
    public static final String SUMMARY_SIMILAR_VENUES = "similar_venues";

    /**
     * Reads in the same order writeToParcel writes, which differs from the field declaration
     * order; only the parcel order has to match.
     */
    public VenueRelatedSection(Parcel in) {
      items = in.createTypedArrayList(VenueRelatedItem.CREATOR);
      title = in.readString();
      summary = in.readString();
      seeAllText = in.readString();
      // The see-all target may come back null, since writeParcelable also writes null values.
      seeAllPath = in.readParcelable(Target.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeTypedList(items);
      dest.writeString(title);
      dest.writeString(summary);
      dest.writeString(seeAllText);
      dest.writeParcelable(seeAllPath, flags);
    }

    private String title;

    private ArrayList<VenueRelatedItem> items;

    private String seeAllText;

    private String summary;

    private Target seeAllPath;

    public String getTitle() {
      return title;
    }

    public ArrayList<VenueRelatedItem> getItems() {
      return items;
    }

    public String getSummary() {
      return summary;
    }

    public String getSeeAllText() {
        return seeAllText;
    }

    public Target getSeeAllPath() {
      return seeAllPath;
    }

    public static final Creator<VenueRelatedSection> CREATOR = new Creator<VenueRelatedSection>() {
      @Override
      public VenueRelatedSection createFromParcel(Parcel in) {
          return new VenueRelatedSection(in);
      }

      @Override
      public VenueRelatedSection[] newArray(int size) {
          return new VenueRelatedSection[size];
      }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
