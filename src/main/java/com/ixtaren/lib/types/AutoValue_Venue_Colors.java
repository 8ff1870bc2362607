/*
 * Parcels a pair of colors, highlight and highlight text, by writing each as a nested parcelable
 * and reading them back in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Venue_Colors extends $AutoValue_Venue_Colors {
    AutoValue_Venue_Colors(Venue.Color highlightColor, Venue.Color highlightTextColor) {
        super(highlightColor, highlightTextColor);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Order matters: both values share one type, so swapping these writes would swap the
        // colors on reading without any error.
        dest.writeParcelable(getHighlightColor(), flags);
        dest.writeParcelable(getHighlightTextColor(), flags);
    }

    public static final Parcelable.Creator<AutoValue_Venue_Colors> CREATOR = new Parcelable.Creator<AutoValue_Venue_Colors>() {
        @Override
        public AutoValue_Venue_Colors createFromParcel(Parcel in) {
            // Both reads use the color class's loader to resolve the nested type.
            return new AutoValue_Venue_Colors(
                    (Venue.Color) in.readParcelable(Venue.Color.class.getClassLoader()), 
                    (Venue.Color) in.readParcelable(Venue.Color.class.getClassLoader()));
        }

        @Override
        public AutoValue_Venue_Colors[] newArray(int size) {
            return new AutoValue_Venue_Colors[size];
        }
    };
}
