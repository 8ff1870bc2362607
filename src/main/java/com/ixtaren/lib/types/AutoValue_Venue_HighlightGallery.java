/*
 * Parcels a titled list of highlight photos, writing the title and then the list, and rebuilds it
 * by reading both back in that order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_Venue_HighlightGallery extends $AutoValue_Venue_HighlightGallery {
    AutoValue_Venue_HighlightGallery(String title, List<Venue.HighlightPhoto> items) {
        super(title, items);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTitle());
        // writeList stores each element with its type, so readArrayList can rebuild it with the
        // highlight photo class loader.
        dest.writeList(getItems());
    }

    public static final Parcelable.Creator<AutoValue_Venue_HighlightGallery> CREATOR = new Parcelable.Creator<AutoValue_Venue_HighlightGallery>() {
        @Override
        public AutoValue_Venue_HighlightGallery createFromParcel(Parcel in) {
            // Both reads are positional, so the title must stay before the items.
            return new AutoValue_Venue_HighlightGallery(
                    in.readString(), 
                    in.readArrayList(Venue.HighlightPhoto.class.getClassLoader()));
        }

        @Override
        public AutoValue_Venue_HighlightGallery[] newArray(int size) {
            return new AutoValue_Venue_HighlightGallery[size];
        }
    };
}
