/*
 * Wraps a Group of RadarPing items for Parcel transport. The Parcel constructor reads the group
 * with Group's class loader, matching the single writeParcelable call in writeToParcel, while the
 * no-argument constructor leaves items null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RadarUpdateResponsePings implements Parcelable, FoursquareType {
    public static final Parcelable.Creator<RadarUpdateResponsePings> CREATOR = new RadarUpdateResponsePingsCreator();
    private Group<RadarPing> items;

    public RadarUpdateResponsePings() {
    }

    public RadarUpdateResponsePings(Parcel in) {
        items = in.readParcelable(Group.class.getClassLoader());
    }

    public Group<RadarPing> getRadarPings() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(items, flags);
    }
}
