/*
 * Supplies TextEntitiesAndIcon.CREATOR. It rebuilds objects through the protected Parcel
 * constructor, which reads the base text and entities before the icon.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class TextEntitiesAndIconCreator implements Parcelable.Creator<TextEntitiesAndIcon> {
    @Override
    public TextEntitiesAndIcon createFromParcel(Parcel source) {
        return new TextEntitiesAndIcon(source);
    }

    @Override
    public TextEntitiesAndIcon[] newArray(int size) {
        return new TextEntitiesAndIcon[size];
    }
}
