/*
 * Holds an int id, a name and an enabled flag and round-trips them through an Android Parcel,
 * carrying the flag as an int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lens the user can switch on or off to shape recommendations.
 */
public class Lens implements FoursquareType, Parcelable {
    private int id;
    private String name;
    private boolean enabled;

    public Lens() {
    }

    protected Lens(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Only 1 reads as true and any other int as false; writeToParcel writes exactly 1 or 0, so
        // a round trip keeps the flag.
        enabled = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // Encodes the flag as 1 or 0 to match the == 1 test in the Parcel constructor.
        dest.writeInt(enabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Lens> CREATOR = new Parcelable.Creator<Lens>() {
        @Override
        public Lens createFromParcel(Parcel in) {
            return new Lens(in);
        }

        @Override
        public Lens[] newArray(int size) {
            return new Lens[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
