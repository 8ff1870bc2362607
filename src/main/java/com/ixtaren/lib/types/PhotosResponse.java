/*
 * Holds a group of photos together with a venue and a total count, and flattens the photos and
 * venue into a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A response envelope for a group of photos
 */
public class PhotosResponse implements Parcelable, FoursquareType {

    private Venue venue;
    private int totalCount;
    private Group<Photo> photos;
    private List<PhotoGalleryResponse.FilterGroups> filterGroups;
    private List<String> appliedFilters;
    private boolean isPhotoSensitive;

    /**
     * Reads photos before venue, the same order writeToParcel uses; totalCount and the list and
     * flag fields are not read here, so an instance rebuilt from a parcel keeps 0, null and false
     * for them.
     */
    public PhotosResponse(Parcel in) {
        photos = in.readParcelable(Group.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(photos, flags);
        dest.writeParcelable(venue, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotosResponse> CREATOR = new Creator<PhotosResponse>() {
        @Override
        public PhotosResponse createFromParcel(Parcel in) {
            return new PhotosResponse(in);
        }

        @Override
        public PhotosResponse[] newArray(int size) {
            return new PhotosResponse[size];
        }
    };

    /**
     * Returns null when a null group was written to the parcel.
     */
    public Group<Photo> getPhotos() {
        return photos;
    }

    public Venue getVenue() {
        return venue;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
