/*
 * Adds Parcel support to a value that holds one nullable rendered-time string.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Hours_TimeFrame_Open extends $AutoValue_Hours_TimeFrame_Open {
  public static final Parcelable.Creator<AutoValue_Hours_TimeFrame_Open> CREATOR = new Parcelable.Creator<AutoValue_Hours_TimeFrame_Open>() {
    @Override
    public AutoValue_Hours_TimeFrame_Open createFromParcel(Parcel parcel) {
      return new AutoValue_Hours_TimeFrame_Open(
              (parcel.readInt() == 0 ? parcel.readString() : null) );
    }

    @Override
    public AutoValue_Hours_TimeFrame_Open[] newArray(int size) {
      return new AutoValue_Hours_TimeFrame_Open[size];
    }
  };

  AutoValue_Hours_TimeFrame_Open(
      String renderedTime) {
    super(renderedTime);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A null time writes only the int 1, while "9:00" writes 0 and then "9:00". createFromParcel
    // reads the int and calls readString only when it is 0, so the two cases take different
    // amounts of parcel data.
    if (getRenderedTime() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getRenderedTime());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
