/*
 * An immutable value that tells a notification landing screen what to show: optional highlights, a
 * cached highlights id, ping text, and a flag for the ping settings row. Instances are made by the
 * nested Builder or rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order, so a change to one must be matched in
 * the other.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelHelper;

public final class NotificationLanding implements Parcelable {
    private final Highlights highlights;
    private final String cachedHighlightsId;
    private final String pingText;
    private final boolean showPingSettings;

    private NotificationLanding(NotificationLanding.Builder builder) {
        this.highlights = builder.highlights;
        this.cachedHighlightsId = builder.cachedHighlightsId;
        this.pingText = builder.pingText;
        this.showPingSettings = builder.showPingSettings;
    }

    /**
     * Reads highlights, cached id, ping text, then the flag, which is exactly the order
     * writeToParcel writes them; reading out of order would shift every later field.
     */
    protected NotificationLanding(Parcel parcel) {
        this.highlights = parcel.readParcelable(Highlights.class.getClassLoader());
        this.cachedHighlightsId = ParcelHelper.readString(parcel);
        this.pingText = ParcelHelper.readString(parcel);
        // The boolean travels as an int, so only a stored 1 reads back as true and any other value
        // reads back as false.
        this.showPingSettings = parcel.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.highlights, flags);
        ParcelHelper.writeString(dest, cachedHighlightsId);
        ParcelHelper.writeString(dest, pingText);
        // Written as 1 or 0 to match the int-based read in the Parcel constructor.
        dest.writeInt(showPingSettings ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<NotificationLanding> CREATOR = new Creator<NotificationLanding>() {
        @Override
        public NotificationLanding createFromParcel(Parcel source) {
            return new NotificationLanding(source);
        }

        @Override
        public NotificationLanding[] newArray(int size) {
            return new NotificationLanding[size];
        }
    };

    public Highlights getHighlights() {
        return highlights;
    }

    public String getCachedHighlightsId() {
        return cachedHighlightsId;
    }

    public String getPingText() {
        return pingText;
    }

    public boolean showPingSettings() {
        return showPingSettings;
    }

    /**
     * Unset fields stay null and showPingSettings defaults to false.
     */
    public static class Builder {
        private Highlights highlights;
        private String cachedHighlightsId;
        private String pingText;
        private boolean showPingSettings;

        public Builder setHighlights(Highlights highlights) {
            this.highlights = highlights;
            return this;
        }

        public Builder setCachedHighlightsId(String cachedHighlightsId) {
            this.cachedHighlightsId = cachedHighlightsId;
            return this;
        }

        public Builder setPingText(String pingText) {
            this.pingText = pingText;
            return this;
        }

        public Builder setShowPingSettings(boolean showPingSettings) {
            this.showPingSettings = showPingSettings;
            return this;
        }

        /**
         * Values are copied into final fields, so later setter calls on this builder do not change
         * an object that has already been built.
         */
        public NotificationLanding build() {
            return new NotificationLanding(this);
        }
    }
}
