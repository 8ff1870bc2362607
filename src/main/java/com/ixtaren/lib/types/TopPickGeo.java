/*
 * Pairs a geoId string with a name, with getters, setters and a Parcelable form that writes geoId
 * and then name.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TopPickGeo implements FoursquareType, Parcelable {
    private String geoId;
    private String name;

    /**
     * Both fields stay null until they are set.
     */
    public TopPickGeo() {
    }

    /**
     * Both fields are strings, so reading them in the wrong order would not fail; it would
     * silently swap the id and the name. Keep this in step with writeToParcel.
     */
    protected TopPickGeo(Parcel in) {
        geoId = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(geoId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopPickGeo> CREATOR = new Parcelable.Creator<TopPickGeo>() {
        @Override
        public TopPickGeo createFromParcel(Parcel in) {
            return new TopPickGeo(in);
        }

        @Override
        public TopPickGeo[] newArray(int size) {
            return new TopPickGeo[size];
        }
    };

    public String getGeoId() {
        return geoId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
