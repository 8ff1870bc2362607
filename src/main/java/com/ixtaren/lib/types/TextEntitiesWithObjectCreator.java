/*
 * Recreates TextEntitiesWithObject objects by handing the Parcel to their Parcel constructor, and
 * allocates TextEntitiesWithObject arrays of the requested length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class TextEntitiesWithObjectCreator implements Parcelable.Creator<TextEntitiesWithObject> {
    @Override
    public TextEntitiesWithObject createFromParcel(Parcel source) {
        return new TextEntitiesWithObject(source);
    }

    @Override
    public TextEntitiesWithObject[] newArray(int size) {
        return new TextEntitiesWithObject[size];
    }
}
