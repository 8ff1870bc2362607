/*
 * Holds a text, a list of Entity objects and a Photo image, and makes them parcelable. The entity
 * list is written with writeTypedList and read with createTypedArrayList through Entity.CREATOR,
 * so reads and writes must keep the same order: text, entities, image.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A text with its entities and an image beside it.
 */
public class TextEntitiesImage implements FoursquareType, Parcelable {
    private String text;
    private ArrayList<Entity> entities;
    private Photo image;

    public TextEntitiesImage() {
    }

    protected TextEntitiesImage(Parcel in) {
        text = in.readString();
        // A list written as null is stored as length -1 and comes back as null, not as an empty
        // list; an empty list comes back as a new empty ArrayList.
        entities = in.createTypedArrayList(Entity.CREATOR);
        image = in.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeTypedList(entities);
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TextEntitiesImage> CREATOR = new Parcelable.Creator<TextEntitiesImage>() {
        @Override
        public TextEntitiesImage createFromParcel(Parcel in) {
            return new TextEntitiesImage(in);
        }

        @Override
        public TextEntitiesImage[] newArray(int size) {
            return new TextEntitiesImage[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<Entity> entities) {
        this.entities = entities;
    }

    public Photo getImage() {
        return image;
    }

    public void setImage(Photo image) {
        this.image = image;
    }

}
