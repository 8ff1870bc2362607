/*
 * Describes one map cluster: a center point, its venue count and matching venue count, a title and
 * a bounds array. equals and hashCode weigh the same six fields, so equal objects hash alike.
 * writeToParcel and the parcel constructor move those fields in one fixed order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ClusterPart implements FoursquareType, Parcelable {
  double lat;
  double lng;
  int venueCount;
  int matchingVenueCount;
  String title;
  double[] bounds;

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    ClusterPart that = (ClusterPart) obj;

    // Unlike ==, Double.compare treats NaN as equal to itself and 0.0 as distinct from -0.0, which
    // matches the bit-based hashing below.
    if (Double.compare(that.lat, lat) != 0) {
      return false;
    }
    if (Double.compare(that.lng, lng) != 0) {
      return false;
    }
    if (venueCount != that.venueCount) {
      return false;
    }
    if (matchingVenueCount != that.matchingVenueCount) {
      return false;
    }
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    // Compares bounds element by element, and two null arrays count as equal.
    return Arrays.equals(bounds, that.bounds);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int result;
    long temp;
    temp = Double.doubleToLongBits(lat);
    // Folds the 64 bits of the double into an int by XORing its high half onto its low half.
    result = (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(lng);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    result = 31 * result + venueCount;
    result = 31 * result + matchingVenueCount;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(bounds);
    return result;
  }

  /* (non-Javadoc)
   * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parcel constructor reads these fields back in exactly this order, so reordering either
    // side shifts every later value.
    dest.writeDouble(lat);
    dest.writeDouble(lng);
    dest.writeInt(venueCount);
    dest.writeInt(matchingVenueCount);
    dest.writeString(title);
    dest.writeDoubleArray(bounds);
  }

  /* (non-Javadoc)
   * @see android.os.Parcelable#describeContents()
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public ClusterPart() {
  }

  protected ClusterPart(Parcel in) {
    this.lat = in.readDouble();
    this.lng = in.readDouble();
    this.venueCount = in.readInt();
    this.matchingVenueCount = in.readInt();
    this.title = in.readString();
    // Yields null when a null bounds array was written.
    this.bounds = in.createDoubleArray();
  }

  public static final Creator<ClusterPart> CREATOR = new Creator<ClusterPart>() {

    @Override
    public ClusterPart createFromParcel(Parcel source) {
      return new ClusterPart(source);
    }

    @Override
    public ClusterPart[] newArray(int size) {
      return new ClusterPart[size];
    }
  };

  public double[] getBounds() {
    // Returns the stored array itself, so a caller's edits change this object and its hash.
    return bounds;
  }

  public double getLat() {
    return lat;
  }

  public double getLng() {
    return lng;
  }

  public String getTitle() {
    return title;
  }

  public int getVenueCount() {
    return venueCount;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setBounds(double[] bounds) {
    this.bounds = bounds;
  }

}
