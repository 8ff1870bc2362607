/*
 * Describes one named on/off setting (an id, a name, a description and a boolean value) and copies
 * it through a Parcel, with the value carried as an int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteSetting implements FoursquareType, Parcelable {
    private String id;
    private String name;
    private String description;
    private boolean value;

    public RemoteSetting() {
    }

    /**
     * The strings are read in the order they are written (id, name, description) and the value
     * last. A Parcel has no field names, so the order is the only link between writer and reader.
     */
    protected RemoteSetting(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        // The value is written as 1 or 0; only 1 reads back as true, so any other int would read
        // back as false.
        value = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(value ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RemoteSetting> CREATOR = new Parcelable.Creator<RemoteSetting>() {
        @Override
        public RemoteSetting createFromParcel(Parcel in) {
            return new RemoteSetting(in);
        }

        @Override
        public RemoteSetting[] newArray(int size) {
            return new RemoteSetting[size];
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
