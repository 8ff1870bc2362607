/*
 * Holds an id, a name and a url as strings and copies them through a Parcel, reading them in the
 * same order writeToParcel writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Plugin implements FoursquareType, Parcelable {
    private String id;
    private String name;
    private String url;

    public Plugin() {
    }

    /**
     * A Parcel is read by position, so id, name and url here must mirror writeToParcel, or the
     * strings come back under the wrong fields.
     */
    protected Plugin(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holders of a Plugin rebuild it through this field, so it must stay public static final and
     * named CREATOR.
     */
    public static final Parcelable.Creator<Plugin> CREATOR = new Parcelable.Creator<Plugin>() {
        @Override
        public Plugin createFromParcel(Parcel in) {
            return new Plugin(in);
        }

        @Override
        public Plugin[] newArray(int size) {
            return new Plugin[size];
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
