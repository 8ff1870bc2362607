/*
 * Parcels a highlight photo made of a nested photo and three optional strings (title, subtitle and
 * target photo filter), and rebuilds it by reading in the same order. Each optional string is
 * preceded by an int flag so that null survives the round trip.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Venue_HighlightPhoto extends $AutoValue_Venue_HighlightPhoto {
    AutoValue_Venue_HighlightPhoto(Photo photo, String title, String subtitle, String targetPhotoFilter) {
        super(photo, title, subtitle, targetPhotoFilter);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getPhoto(), flags);
        // Pattern used for all three strings: a null title writes only 1, while a title such as
        // "Menu" writes 0 and then "Menu".
        if (getTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getTitle());
        }
        if (getSubtitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSubtitle());
        }
        if (getTargetPhotoFilter() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getTargetPhotoFilter());
        }
    }

    public static final Parcelable.Creator<AutoValue_Venue_HighlightPhoto> CREATOR = new Parcelable.Creator<AutoValue_Venue_HighlightPhoto>() {
        @Override
        public AutoValue_Venue_HighlightPhoto createFromParcel(Parcel in) {
            // The photo comes first, then three flag-and-string reads; each flag is consumed even
            // when its string is absent.
            return new AutoValue_Venue_HighlightPhoto(
                    (Photo) in.readParcelable(Photo.class.getClassLoader()), 
                    in.readInt() == 0 ? in.readString() : null, 
                    in.readInt() == 0 ? in.readString() : null, 
                    in.readInt() == 0 ? in.readString() : null);
        }

        @Override
        public AutoValue_Venue_HighlightPhoto[] newArray(int size) {
            return new AutoValue_Venue_HighlightPhoto[size];
        }
    };
}
