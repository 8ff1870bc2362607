/*
 * Adds Parcel support to one day's hours: a day number, today and closed flags, a list of open
 * intervals and a text. They are written in that order and read back inline as constructor
 * arguments in the same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_Hours_DayData extends $AutoValue_Hours_DayData {
  public static final Parcelable.Creator<AutoValue_Hours_DayData> CREATOR = new Parcelable.Creator<AutoValue_Hours_DayData>() {
    @Override
    public AutoValue_Hours_DayData createFromParcel(Parcel parcel) {
      return new AutoValue_Hours_DayData(
              parcel.readInt(),
              (parcel.readInt() == 1),
              (parcel.readInt() == 1),
              parcel.readArrayList(VenueHoursResponse.Interval.class.getClassLoader()),
              (TextEntities) parcel.readParcelable(TextEntities.class.getClassLoader()) );
    }

    @Override
    public AutoValue_Hours_DayData[] newArray(int size) {
      return new AutoValue_Hours_DayData[size];
    }
  };

  AutoValue_Hours_DayData(
      int day,
      boolean isToday,
      boolean isClosed,
      List<VenueHoursResponse.Interval> open,
      TextEntities text) {
    super(day, isToday, isClosed, open, text);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // day is a plain int with no marker; the two flags follow as 1 or 0, and the reader treats
    // only 1 as true.
    parcel.writeInt(getDay());
    parcel.writeInt(getIsToday() ? 1 : 0);
    parcel.writeInt(getIsClosed() ? 1 : 0);
    // The interval list is read back with VenueHoursResponse.Interval's class loader.
    parcel.writeList(getOpen());
    parcel.writeParcelable(getText(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
