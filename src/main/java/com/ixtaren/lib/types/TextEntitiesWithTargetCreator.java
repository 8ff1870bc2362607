/*
 * Recreates TextEntitiesWithTarget objects by handing the Parcel to their Parcel constructor, and
 * allocates TextEntitiesWithTarget arrays of the requested length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class TextEntitiesWithTargetCreator implements Parcelable.Creator<TextEntitiesWithTarget> {
    @Override
    public TextEntitiesWithTarget createFromParcel(Parcel source) {
        return new TextEntitiesWithTarget(source);
    }

    @Override
    public TextEntitiesWithTarget[] newArray(int size) {
        return new TextEntitiesWithTarget[size];
    }
}
