/*
 * Wraps one url string for a notification and round-trips it through an Android Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationTypeUrl implements FoursquareType, Parcelable {
    /**
     * Kept as given; nothing here parses or checks it.
     */
    private String url;

    public NotificationTypeUrl() {
    }

    protected NotificationTypeUrl(Parcel in) {
        // Mirrors the single writeString in writeToParcel; a null url comes back null.
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to the protected Parcel constructor; newArray serves typed array reads.
     */
    public static final Parcelable.Creator<NotificationTypeUrl> CREATOR = new Parcelable.Creator<NotificationTypeUrl>() {
        @Override
        public NotificationTypeUrl createFromParcel(Parcel in) {
            return new NotificationTypeUrl(in);
        }

        @Override
        public NotificationTypeUrl[] newArray(int size) {
            return new NotificationTypeUrl[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
