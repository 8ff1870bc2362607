/*
 * Parcels two highlight galleries, the gallery and the facade, as nested parcelables and reads
 * them back in the same order through the gallery class loader.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Venue_HighlightsPhotos extends $AutoValue_Venue_HighlightsPhotos {
    AutoValue_Venue_HighlightsPhotos(Venue.HighlightGallery gallery, Venue.HighlightGallery facade) {
        super(gallery, facade);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Both values are galleries, so the order of these two writes decides which one becomes
        // the facade on reading.
        dest.writeParcelable(getGallery(), flags);
        dest.writeParcelable(getFacade(), flags);
    }

    public static final Parcelable.Creator<AutoValue_Venue_HighlightsPhotos> CREATOR = new Parcelable.Creator<AutoValue_Venue_HighlightsPhotos>() {
        @Override
        public AutoValue_Venue_HighlightsPhotos createFromParcel(Parcel in) {
            // The first read becomes the gallery argument and the second the facade.
            return new AutoValue_Venue_HighlightsPhotos(
                    (Venue.HighlightGallery) in.readParcelable(Venue.HighlightGallery.class.getClassLoader()), 
                    (Venue.HighlightGallery) in.readParcelable(Venue.HighlightGallery.class.getClassLoader()));
        }

        @Override
        public AutoValue_Venue_HighlightsPhotos[] newArray(int size) {
            return new AutoValue_Venue_HighlightsPhotos[size];
        }
    };
}
