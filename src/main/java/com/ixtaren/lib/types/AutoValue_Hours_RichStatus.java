/*
 * Adds Parcel support to a text with a list of entities: the text is written with writeString and
 * the entities with writeList, and createFromParcel reads them back in that order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_Hours_RichStatus extends $AutoValue_Hours_RichStatus {
  public static final Parcelable.Creator<AutoValue_Hours_RichStatus> CREATOR = new Parcelable.Creator<AutoValue_Hours_RichStatus>() {
    @Override
    public AutoValue_Hours_RichStatus createFromParcel(Parcel parcel) {
      return new AutoValue_Hours_RichStatus(
              parcel.readString(),
              parcel.readArrayList(Entity.class.getClassLoader()) );
    }

    @Override
    public AutoValue_Hours_RichStatus[] newArray(int size) {
      return new AutoValue_Hours_RichStatus[size];
    }
  };

  AutoValue_Hours_RichStatus(
      String text,
      List<Entity> entities) {
    super(text, entities);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The text has no int null marker; writeString records null itself, and readString returns
    // null for it.
    parcel.writeString(getText());
    parcel.writeList(getEntities());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
