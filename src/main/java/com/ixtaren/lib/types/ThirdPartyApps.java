/*
 * Wraps a Group of Plugin items and makes it parcelable, with one getter and one setter.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyApps implements FoursquareType, Parcelable {
    private Group<Plugin> items;

    public ThirdPartyApps() {
    }

    protected ThirdPartyApps(Parcel in) {
        // Group's class loader is passed so the Group's creator can be found; items written as
        // null read back as null.
        items = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are handed to the Group unchanged.
        dest.writeParcelable(items, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ThirdPartyApps> CREATOR = new Parcelable.Creator<ThirdPartyApps>() {
        @Override
        public ThirdPartyApps createFromParcel(Parcel in) {
            return new ThirdPartyApps(in);
        }

        @Override
        public ThirdPartyApps[] newArray(int size) {
            return new ThirdPartyApps[size];
        }
    };

    public Group<Plugin> getItems() {
        return items;
    }

    public void setItems(Group<Plugin> items) {
        this.items = items;
    }

}
