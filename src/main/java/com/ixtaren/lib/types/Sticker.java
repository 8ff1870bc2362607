/*
 * Holds one sticker's id, name and Photo image, with getters, setters and a Parcelable form.
 * writeToParcel and the parcel constructor must keep the same field order (id, name, image), or
 * each read would pick up the wrong field.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sticker, keyed by its id in the sticker map.
 */
public class Sticker implements FoursquareType, Parcelable {
    private String id;
    private String name;
    private Photo image;

    public Sticker() {
    }

    protected Sticker(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Uses Photo's class loader to rebuild the image; an image written as null reads back as
        // null.
        image = in.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The flags are passed on to the nested Photo unchanged.
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Sticker> CREATOR = new Parcelable.Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Photo getImage() {
        return image;
    }

    public void setImage(Photo image) {
        this.image = image;
    }

}
