/*
 * Holds a text and a Target and carries both through a Parcel: the text first, then the target
 * read with Target's class loader. The class has no setters and its only constructor reads from a
 * Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Nostalgia implements Parcelable, FoursquareType {

  private String text;
  private Target target;

  public String getText() {
    return text;
  }

  public Target getTarget() {
    return target;
  }

  protected Nostalgia(Parcel in) {
    text = in.readString();
    // Narrows the Parcelable that is read back to Target with a cast.
    target = (Target) in.readParcelable(Target.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(text);
    dest.writeParcelable(target, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Nostalgia> CREATOR = new Creator<Nostalgia>() {
    @Override
    public Nostalgia createFromParcel(Parcel in) {
      return new Nostalgia(in);
    }

    @Override
    public Nostalgia[] newArray(int size) {
      return new Nostalgia[size];
    }
  };
}
