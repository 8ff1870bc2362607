/*
 * Wraps one url string for a notification target and parcels it through an Android Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification target that opens the sharing settings.
 */
public class NotificationTypeFacebookSettings implements FoursquareType, Parcelable {
    /**
     * The only field, so the Parcel holds just this string; a null url reads back as null.
     */
    private String url;

    public NotificationTypeFacebookSettings() {
    }

    protected NotificationTypeFacebookSettings(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    /**
     * Android resolves this public static CREATOR by name when unmarshalling; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<NotificationTypeFacebookSettings> CREATOR = new Parcelable.Creator<NotificationTypeFacebookSettings>() {
        @Override
        public NotificationTypeFacebookSettings createFromParcel(Parcel in) {
            return new NotificationTypeFacebookSettings(in);
        }

        @Override
        public NotificationTypeFacebookSettings[] newArray(int size) {
            return new NotificationTypeFacebookSettings[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
