/*
 * Reason text for a suggested venue, extending TextEntitiesAndIcon with a first-position flag and
 * a target. Both are parcelled after the superclass data, flag then target, in the same order on
 * read and write.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
   * Description of why suggested venue was returned.
   */
public class VenueTasteJustification extends TextEntitiesAndIcon {

  public static final Creator<VenueTasteJustification> CREATOR = new Creator<VenueTasteJustification>() {
    @Override
    public VenueTasteJustification createFromParcel(Parcel in) {
      return new VenueTasteJustification(in);
    }

    @Override
    public VenueTasteJustification[] newArray(int size) {
      return new VenueTasteJustification[size];
    }
  };
  private boolean firstPosition;
  private Target target;

  public VenueTasteJustification(Parcel in) {
    super(in);
    // The flag travels as an int, 1 for true; any other value reads back as false.
    firstPosition = in.readInt() == 1;
    target = in.readParcelable(Target.class.getClassLoader());
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(firstPosition ? 1 : 0);
    dest.writeParcelable(target, flags);

  }

  public Target getTarget() {
    return target;
  }

  public boolean getIsFirstPosition() {
    return firstPosition;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
