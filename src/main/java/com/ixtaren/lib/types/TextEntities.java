/*
 * Holds a text string and a list of Entity items, compares both fields for equality, and moves
 * them through an Android Parcel. writeToParcel writes the text and then the typed entity list.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order. A subclass
 * therefore writes and reads its own fields only after calling super.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TextEntities implements Parcelable, FoursquareType {

    private String text;
    private ArrayList<Entity> entities;

    public TextEntities() {
    }

    public TextEntities(TextEntities textEntities) {
        // The entity list reference is shared with the source object, not copied, so changing the
        // list through one object also changes the other.
        this(textEntities.text, textEntities.entities);
    }

    public TextEntities(String text, ArrayList<Entity> entities) {
        this.text = text;
        this.entities = entities;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<Entity> entities) {
        this.entities = entities;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextEntities that = (TextEntities) o;

        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        // Two null lists count as equal, while a null list and a non-null list do not.
        return !(entities != null ? !entities.equals(that.entities) : that.entities != null);

    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (entities != null ? entities.hashCode() : 0);
        return result;
    }

    /* Parcelable */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeTypedList(entities);
    }

    public static final Parcelable.Creator<TextEntities> CREATOR = new TextEntitiesCreator();

    protected TextEntities(Parcel source) {
        text = source.readString();
        entities = source.createTypedArrayList(Entity.CREATOR);
    }

}
