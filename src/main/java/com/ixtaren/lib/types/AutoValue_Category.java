/*
 * Adds Parcel support to a category value whose eleven fields, from child categories to a count,
 * live in the superclass. They are written in one fixed order and read back in that same order
 * straight into the constructor. Nullable strings carry an int marker first, booleans travel as
 * ints, and lists go through writeList and readArrayList.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_Category extends $AutoValue_Category {
  /**
   * The reads are written inline as constructor arguments. Java evaluates arguments left to right,
   * so the read order equals the parameter order, and that order must match the write order in
   * writeToParcel.
   */
  public static final Parcelable.Creator<AutoValue_Category> CREATOR = new Parcelable.Creator<AutoValue_Category>() {
    @Override
    public AutoValue_Category createFromParcel(Parcel parcel) {
      return new AutoValue_Category(
              parcel.readArrayList(Category.class.getClassLoader()),
              (Photo) parcel.readParcelable(Photo.class.getClassLoader()),
              (parcel.readInt() == 0 ? parcel.readString() : null),
              (parcel.readInt() == 0 ? parcel.readString() : null),
              (parcel.readInt() == 1),
              (parcel.readInt() == 0 ? parcel.readString() : null),
              (parcel.readInt() == 0 ? parcel.readString() : null),
              parcel.readInt(),
              (parcel.readInt() == 1),
              parcel.readArrayList(String.class.getClassLoader()),
              parcel.readInt() );
    }

    @Override
    public AutoValue_Category[] newArray(int size) {
      return new AutoValue_Category[size];
    }
  };

  AutoValue_Category(
      List<Category> childCategories,
      Photo icon,
      String id,
      String name,
      boolean primary,
      String pluralName,
      String shortName,
      int rank,
      boolean visited,
      List<String> subCategoryIds,
      int count) {
    super(childCategories, icon, id, name, primary, pluralName, shortName, rank, visited, subCategoryIds, count);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeList(getChildCategories());
    parcel.writeParcelable(getIcon(), flags);
    // Marker 1 means null with nothing after it, and 0 means a string follows. For example, a null
    // id writes only 1, so the reader sees 1, skips readString and passes null; a name of "Cafe"
    // writes 0 and then "Cafe".
    if (getId() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getId());
    }
    if (getName() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getName());
    }
    // Booleans are written as 1 or 0, and the reader treats only 1 as true.
    parcel.writeInt(isPrimary() ? 1 : 0);
    if (getPluralName() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getPluralName());
    }
    if (getShortName() == null) {
      parcel.writeInt(1);
    } else {
      parcel.writeInt(0);
      parcel.writeString(getShortName());
    }
    // rank and count are plain ints with no marker.
    parcel.writeInt(getRank());
    parcel.writeInt(isVisited() ? 1 : 0);
    // The id list is written element by element with writeList and read back with String's class
    // loader.
    parcel.writeList(getSubCategoryIds());
    parcel.writeInt(getCount());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
