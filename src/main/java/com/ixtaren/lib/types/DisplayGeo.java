/*
 * Carries the id, name and type strings of a display geo and flattens them into an Android Parcel;
 * CREATOR rebuilds an instance through the Parcel constructor, which must read the three strings
 * in the order writeToParcel writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayGeo implements FoursquareType, Parcelable {
    private String id;
    private String name;
    private String type;

    public DisplayGeo() {
    }

    protected DisplayGeo(Parcel in) {
        // Reads id, name and type in write order; swapping any two would silently exchange their
        // values, since all three are strings.
        id = in.readString();
        name = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DisplayGeo> CREATOR = new Parcelable.Creator<DisplayGeo>() {
        @Override
        public DisplayGeo createFromParcel(Parcel in) {
            return new DisplayGeo(in);
        }

        @Override
        public DisplayGeo[] newArray(int size) {
            return new DisplayGeo[size];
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
