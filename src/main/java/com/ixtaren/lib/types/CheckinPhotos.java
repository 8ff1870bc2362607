/*
 * Holds a list of Photo items and a PhotoLayout as a list response, and carries both across
 * Android Parcels. The parcel constructor reads in the same order writeToParcel writes: superclass
 * state first, then the typed photo list, then the layout. Changing one side alone misaligns every
 * later read.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CheckinPhotos extends FSListResponse<Photo> {
  private List<Photo> items;
  private PhotoLayout layout;

  @Override
  public int hashCode() {
    // Combines the list and layout hashes with the usual 31 multiplier, and a null field counts as
    // zero.
    int result = items != null ? items.hashCode() : 0;
    result = 31 * result + (layout != null ? layout.hashCode() : 0);
    return result;
  }

  public CheckinPhotos() {
  }

  @Override
  public List<Photo> getItems() {
    return items;
  }

  public PhotoLayout getLayout() {
    return layout;
  }

  @Override
  public void setItems(List<Photo> items) {
    this.items = items;
  }

  public void setLayout(PhotoLayout layout) {
    this.layout = layout;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeTypedList(items);
    dest.writeParcelable(layout, flags);
  }

  protected CheckinPhotos(Parcel in) {
    super(in);
    // After unparceling, the field holds a fresh ArrayList that readTypedList fills.
    items = new ArrayList<Photo>();
    in.readTypedList(items, Photo.CREATOR);
    this.layout = in.readParcelable(PhotoLayout.class.getClassLoader());
  }

  public static final Creator<CheckinPhotos> CREATOR = new Creator<CheckinPhotos>() {
    @Override
    public CheckinPhotos createFromParcel(Parcel source) {
      return new CheckinPhotos(source);
    }

    @Override
    public CheckinPhotos[] newArray(int size) {
      return new CheckinPhotos[size];
    }
  };
}
