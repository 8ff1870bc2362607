/*
 * Extends TextEntities with a Photo icon, which is serialized after the inherited text and
 * entities.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TextEntitiesAndIcon extends TextEntities implements Parcelable, FoursquareType {

    private Photo icon;

    public TextEntitiesAndIcon() {
    }

    /* Parcelable */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The icon is written after the superclass fields, so the Parcel constructor must read it
        // only after super(source) has consumed text and entities.
        dest.writeParcelable(icon, flags);
    }

    public static final Parcelable.Creator<TextEntitiesAndIcon> CREATOR = new TextEntitiesAndIconCreator();

    protected TextEntitiesAndIcon(Parcel source) {
        super(source);
        // Photo's class loader is passed so that the nested Parcelable can be resolved when it is
        // read.
        icon = source.readParcelable(Photo.class.getClassLoader());
    }

    public Photo getIcon() {
        return icon;
    }

    public void setIcon(Photo icon) {
        this.icon = icon;
    }
}
