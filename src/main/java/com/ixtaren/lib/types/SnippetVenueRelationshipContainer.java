/*
 * Holds a text, a list of Entity objects, a User and an interaction-type string, and parcels them
 * in that order. The entity list goes through writeTypedList and comes back through
 * Entity.CREATOR. The user is written with its class name by writeParcelable and resolved with
 * User's class loader.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SnippetVenueRelationshipContainer implements FoursquareType, Parcelable {
    private String text;
    private ArrayList<Entity> entities;
    private User user;
    private String authorInteractionType;

    public SnippetVenueRelationshipContainer() {
    }

    protected SnippetVenueRelationshipContainer(Parcel in) {
        text = in.readString();
        // createTypedArrayList returns an ArrayList, matching the declared field type. A list
        // written as null comes back null, and an empty list comes back empty.
        entities = in.createTypedArrayList(Entity.CREATOR);
        user = in.readParcelable(User.class.getClassLoader());
        authorInteractionType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // Only each entity's fields are written, without class names, so the reader must know to
        // use Entity.CREATOR.
        dest.writeTypedList(entities);
        dest.writeParcelable(user, flags);
        dest.writeString(authorInteractionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SnippetVenueRelationshipContainer> CREATOR = new Parcelable.Creator<SnippetVenueRelationshipContainer>() {
        @Override
        public SnippetVenueRelationshipContainer createFromParcel(Parcel in) {
            return new SnippetVenueRelationshipContainer(in);
        }

        @Override
        public SnippetVenueRelationshipContainer[] newArray(int size) {
            return new SnippetVenueRelationshipContainer[size];
        }
    };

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAuthorInteractionType() {
        return authorInteractionType;
    }

    public void setAuthorInteractionType(String authorInteractionType) {
        this.authorInteractionType = authorInteractionType;
    }

}
