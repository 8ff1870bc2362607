/*
 * Immutable content for a notification landing: highlights, a headline, a detail text and a
 * dismissable flag. Instances come either from Builder.build or from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor share one field order, with the boolean carried as a
 * single byte.
 */
package com.teltania.foursquared.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.types.Highlights;

public final class NotificationLanding implements Parcelable {
    private final Highlights highlights;
    private final String headline;
    private final String detail;
    private final boolean dismissable;

    /**
     * Copies the builder's current values at build time, so setter calls made on the builder
     * afterwards don't change this instance.
     */
    private NotificationLanding(Builder builder) {
        highlights = builder.highlights;
        headline = builder.headline;
        detail = builder.detail;
        dismissable = builder.dismissable;
    }

    /**
     * Field order here must match writeToParcel exactly.
     */
    protected NotificationLanding(Parcel in) {
        this.highlights = in.readParcelable(Highlights.class.getClassLoader());
        this.headline = in.readString();
        this.detail = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.dismissable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.highlights, flags);
        dest.writeString(this.headline);
        dest.writeString(this.detail);
        dest.writeByte((byte) (this.dismissable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getHeadline() {
        return headline;
    }

    public String getDetail() {
        return detail;
    }

    public boolean getDismissable() {
        return dismissable;
    }

    /**
     * Every setter returns the same builder for chaining, and any field left unset stays null (or
     * false for dismissable). build can be called repeatedly, and each call gives a separate
     * instance holding the current values.
     */
    public static class Builder {
        private Highlights highlights;
        private String headline;
        private String detail;
        private boolean dismissable;

        public Builder setHighlights(Highlights highlights) {
            this.highlights = highlights;
            return this;
        }

        public Builder setHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setDismissable(boolean dismissable) {
            this.dismissable = dismissable;
            return this;
        }

        public NotificationLanding build() {
            return new NotificationLanding(this);
        }
    }
}
