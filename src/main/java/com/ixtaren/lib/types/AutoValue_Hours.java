/*
 * Adds Parcel support to an opening-hours value: a status string, a rich status, an open flag, a
 * group of time frames and a list of day entries. writeToParcel writes them in that order, and
 * createFromParcel reads them back in the same order as constructor arguments.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_Hours extends $AutoValue_Hours {
  public static final Parcelable.Creator<AutoValue_Hours> CREATOR = new Parcelable.Creator<AutoValue_Hours>() {
    @Override
    public AutoValue_Hours createFromParcel(Parcel parcel) {
      return new AutoValue_Hours(
              (parcel.readInt() == 0 ? parcel.readString() : null),
              (Hours.RichStatus) parcel.readParcelable(Hours.RichStatus.class.getClassLoader()),
              (parcel.readInt() == 1),
              (Group<Hours.TimeFrame>) parcel.readParcelable(Hours.TimeFrame.class.getClassLoader()),
              parcel.readArrayList(Hours.DayData.class.getClassLoader()) );
    }

    @Override
    public AutoValue_Hours[] newArray(int size) {
      return new AutoValue_Hours[size];
    }
  };

  AutoValue_Hours(
      String status,
      Hours.RichStatus richStatus,
      boolean open,
      Group<Hours.TimeFrame> timeframes,
      List<Hours.DayData> dayData) {
    super(status, richStatus, open, timeframes, dayData);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // status is preceded by an int marker, 1 for null or 0 for a following string, and the reader
    // checks that marker before calling readString.
    if (getStatus() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getStatus());
    }
    parcel.writeParcelable(getRichStatus(), flags);
    // The open flag is written as 1 or 0, and the reader compares it with 1.
    parcel.writeInt(isOpen() ? 1 : 0);
    parcel.writeParcelable(getTimeframes(), flags);
    // The day list is written element by element with writeList and read back by readArrayList
    // with Hours.DayData's class loader.
    parcel.writeList(getDayData());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
