/*
 * Adds Parcel support to a segment holding a rendered time and a label, both nullable strings
 * written and read in that order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Hours_TimeFrame_Segment extends $AutoValue_Hours_TimeFrame_Segment {
  public static final Parcelable.Creator<AutoValue_Hours_TimeFrame_Segment> CREATOR = new Parcelable.Creator<AutoValue_Hours_TimeFrame_Segment>() {
    @Override
    public AutoValue_Hours_TimeFrame_Segment createFromParcel(Parcel parcel) {
      return new AutoValue_Hours_TimeFrame_Segment(
              (parcel.readInt() == 0 ? parcel.readString() : null),
              (parcel.readInt() == 0 ? parcel.readString() : null) );
    }

    @Override
    public AutoValue_Hours_TimeFrame_Segment[] newArray(int size) {
      return new AutoValue_Hours_TimeFrame_Segment[size];
    }
  };

  AutoValue_Hours_TimeFrame_Segment(
      String renderedTime,
      String label) {
    super(renderedTime, label);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each string has its own marker, so any mix of null and present values survives the round
    // trip. For example, a time of "noon" with a null label writes 0, "noon", 1, and the reader
    // rebuilds ("noon", null).
    if (getRenderedTime() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getRenderedTime());
    }
    if (getLabel() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getLabel());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
