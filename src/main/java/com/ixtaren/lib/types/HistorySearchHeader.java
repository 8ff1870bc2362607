/*
 * Holds a title and a subtitle string and round-trips them through an Android Parcel in that
 * order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class HistorySearchHeader implements FoursquareType, Parcelable {
    private String title;
    private String subtitle;

    public HistorySearchHeader() {
    }

    protected HistorySearchHeader(Parcel in) {
        // Must read title before subtitle, as writeToParcel writes them; both are strings, so a
        // swap would not fail but would exchange the texts.
        title = in.readString();
        subtitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the content flags are 0.
        return 0;
    }

    /**
     * Delegates to the protected Parcel constructor; newArray serves Parcel code that reads typed
     * arrays.
     */
    public static final Parcelable.Creator<HistorySearchHeader> CREATOR = new Parcelable.Creator<HistorySearchHeader>() {
        @Override
        public HistorySearchHeader createFromParcel(Parcel in) {
            return new HistorySearchHeader(in);
        }

        @Override
        public HistorySearchHeader[] newArray(int size) {
            return new HistorySearchHeader[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
