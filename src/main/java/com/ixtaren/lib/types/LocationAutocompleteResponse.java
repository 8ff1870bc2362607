/*
 * Holds a list of location autocomplete results and passes it through a Parcel as a typed list.
 * Each element is written by its own writeToParcel and recreated through
 * LocationAutocompleteResult.CREATOR, so the element type's parcel layout decides what the list
 * contains.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LocationAutocompleteResponse implements Parcelable, FoursquareType {
    private List<LocationAutocompleteResult> results;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.results);
    }

    protected LocationAutocompleteResponse(Parcel in) {
        // Builds a new list from the parcel data. It only lines up if the data was written with
        // writeTypedList, which stores a count followed by the elements.
        this.results = in.createTypedArrayList(LocationAutocompleteResult.CREATOR);
    }

    public static final Parcelable.Creator<LocationAutocompleteResponse> CREATOR = new Parcelable.Creator<LocationAutocompleteResponse>() {
        @Override
        public LocationAutocompleteResponse createFromParcel(Parcel source) {
            return new LocationAutocompleteResponse(source);
        }

        @Override
        public LocationAutocompleteResponse[] newArray(int size) {
            return new LocationAutocompleteResponse[size];
        }
    };

    public List<LocationAutocompleteResult> getResults() {
        return results;
    }
}
