/*
 * Response wrapper holding the list of related sections for a venue, written and read as one typed
 * list of VenueRelatedSection.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
   * Holds the {@link com.ixtaren.lib.types.VenueRelatedSection}s
   */
public class VenueRelatedResponse implements Parcelable, FoursquareType {

  public VenueRelatedResponse(Parcel in) {
    // A list written as null comes back as null, so getRelated may return null.
    related = in.createTypedArrayList(VenueRelatedSection.CREATOR);
  }

  /**
   * Returns the internal list itself, so changes a caller makes to it show up in this response.
   */
  public ArrayList<VenueRelatedSection> getRelated() {
    return related;
  }

  private ArrayList<VenueRelatedSection> related;

  public static final Creator<VenueRelatedResponse> CREATOR = new Creator<VenueRelatedResponse>() {
    @Override
    public VenueRelatedResponse createFromParcel(Parcel in) {
      return new VenueRelatedResponse(in);
    }

    @Override
    public VenueRelatedResponse[] newArray(int size) {
      return new VenueRelatedResponse[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(related);
  }

}
