/*
 * Backs TextEntities.CREATOR by building instances through the protected Parcel constructor and
 * allocating arrays of the requested length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class TextEntitiesCreator implements Parcelable.Creator<TextEntities> {
    @Override
    public TextEntities createFromParcel(Parcel source) {
        return new TextEntities(source);
    }

    @Override
    public TextEntities[] newArray(int size) {
        return new TextEntities[size];
    }
}
