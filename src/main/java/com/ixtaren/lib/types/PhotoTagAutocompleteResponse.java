/*
 * Wraps a single group of tastes and moves it through a Parcel as one nested parcelable. The group
 * is written with its class name and rebuilt from it.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoTagAutocompleteResponse implements FoursquareType, Parcelable {
    private Group<Taste> tastes;

    public PhotoTagAutocompleteResponse() {
    }

    protected PhotoTagAutocompleteResponse(Parcel in) {
        // The Group class loader is passed so its CREATOR can be found; a null group written by
        // writeToParcel reads back as null.
        tastes = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(tastes, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<PhotoTagAutocompleteResponse> CREATOR = new Parcelable.Creator<PhotoTagAutocompleteResponse>() {
        @Override
        public PhotoTagAutocompleteResponse createFromParcel(Parcel in) {
            return new PhotoTagAutocompleteResponse(in);
        }

        @Override
        public PhotoTagAutocompleteResponse[] newArray(int size) {
            return new PhotoTagAutocompleteResponse[size];
        }
    };

    public Group<Taste> getTastes() {
        return tastes;
    }

    public void setTastes(Group<Taste> tastes) {
        this.tastes = tastes;
    }

}
