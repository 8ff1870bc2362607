/*
 * Adds Parcel support to a time frame: a days string, a flag for whether the frame includes today,
 * a group of open entries and a group of segments. They are written in that order and read back
 * inline as constructor arguments.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Hours_TimeFrame extends $AutoValue_Hours_TimeFrame {
  public static final Parcelable.Creator<AutoValue_Hours_TimeFrame> CREATOR = new Parcelable.Creator<AutoValue_Hours_TimeFrame>() {
    @Override
    public AutoValue_Hours_TimeFrame createFromParcel(Parcel parcel) {
      return new AutoValue_Hours_TimeFrame(
              (parcel.readInt() == 0 ? parcel.readString() : null),
              (parcel.readInt() == 1),
              (Group<Hours.TimeFrame.Open>) parcel.readParcelable(Hours.TimeFrame.Open.class.getClassLoader()),
              (Group<Hours.TimeFrame.Segment>) parcel.readParcelable(Hours.TimeFrame.Segment.class.getClassLoader()) );
    }

    @Override
    public AutoValue_Hours_TimeFrame[] newArray(int size) {
      return new AutoValue_Hours_TimeFrame[size];
    }
  };

  AutoValue_Hours_TimeFrame(
      String days,
      boolean includesToday,
      Group<Hours.TimeFrame.Open> open,
      Group<Hours.TimeFrame.Segment> segments) {
    super(days, includesToday, open, segments);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // days gets an int marker: either 1 on its own for null, or 0 followed by the string.
    if (getDays() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getDays());
    }
    parcel.writeInt(getIncludesToday() ? 1 : 0);
    // Both groups are written as parcelables, so a null group comes back as null. The reader
    // restores them with the Open and Segment class loaders.
    parcel.writeParcelable(getOpen(), flags);
    parcel.writeParcelable(getSegments(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
