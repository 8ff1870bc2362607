/*
 * Holds a short item made of text, a User, a list of Entity values, a taste id and Taste, a tip
 * id, a tip count and a Group of FacePile, layered on the parcel state of FoursquareBase. The
 * Parcel constructor calls super(in) first and writeToParcel calls super.writeToParcel first, so
 * the base fields sit at the front of the parcel and this class's fields follow in one fixed
 * order. Apart from parceling, the class only exposes getters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Tippet extends FoursquareBase implements Parcelable, FoursquareType {

    private String text;

    private User user;

    private ArrayList<Entity> entities;

    private String tasteId;
    private Taste taste;
    private String tipId;
    /**
     * A primitive int, so it reads 0 when never set and is parceled with writeInt rather than as
     * an object.
     */
    private int tipCount;

    private Group<FacePile> users;

    @SuppressWarnings("UnusedDeclaration")
    public Tippet() {
    }

    /**
     * Each read must line up with the matching write in writeToParcel; moving one line without the
     * other shifts every later field.
     */
    private Tippet(Parcel in) {
        super(in);
        text = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        // Typed-list reading uses Entity.CREATOR directly, with no per-element class name, so each
        // element must be exactly an Entity; a list written as null is read back as null.
        entities = in.createTypedArrayList(Entity.CREATOR);
        tasteId = in.readString();
        taste = in.readParcelable(Taste.class.getClassLoader());
        tipId = in.readString();
        tipCount = in.readInt();
        users = in.readParcelable(Group.class.getClassLoader());
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return user;
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getTipId() {
        return tipId;
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getTipCount() {
        return tipCount;
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getTasteId() {
        return tasteId;
    }

    @SuppressWarnings("UnusedDeclaration")
    public Taste getTaste() {
        return taste;
    }

    @SuppressWarnings("UnusedDeclaration")
    public Group<FacePile> getUsers() {
        return users;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writing the base state first is required because the Parcel constructor consumes it
        // first through super(in).
        super.writeToParcel(parcel, flags);
        parcel.writeString(text);
        parcel.writeParcelable(user, flags);
        // Pairs with createTypedArrayList in the constructor; both sides must use the typed form
        // or the stream would misalign.
        parcel.writeTypedList(entities);
        parcel.writeString(tasteId);
        parcel.writeParcelable(taste, flags);
        parcel.writeString(tipId);
        parcel.writeInt(tipCount);
        parcel.writeParcelable(users, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Tippet> CREATOR = new Parcelable.Creator<Tippet>() {
        @Override
        public Tippet createFromParcel(Parcel in) {
            return new Tippet(in);
        }

        @Override
        public Tippet[] newArray(int size) {
            return new Tippet[size];
        }
    };
}
