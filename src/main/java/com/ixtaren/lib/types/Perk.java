/*
 * Carries an id, a title and a text as strings and copies them through a Parcel. The constructor
 * reads them in the same order writeToParcel writes them, and null strings come back as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Perk implements FoursquareType, Parcelable {
    private String id;
    private String title;
    private String text;

    public Perk() {
    }

    /**
     * Order must match writeToParcel: id, then title, then text. A Parcel is read by position, not
     * by name.
     */
    protected Perk(Parcel in) {
        id = in.readString();
        title = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<Perk> CREATOR = new Parcelable.Creator<Perk>() {
        @Override
        public Perk createFromParcel(Parcel in) {
            return new Perk(in);
        }

        @Override
        public Perk[] newArray(int size) {
            return new Perk[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
