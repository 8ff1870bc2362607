/*
 * Holds a list of VenueAttributeSection objects and parcels it as a typed list.
 * getAttributeSections never returns null: if the field is null it returns an immutable empty list
 * instead.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VenueAttributesResponse implements Parcelable, FoursquareType {

    /**
     * Created up front so the Parcel constructor can fill it in place with readTypedList, which
     * adds into an existing list rather than creating a new one.
     */
    private List<VenueAttributeSection> attributeSections = new ArrayList<>();

    public List<VenueAttributeSection> getAttributeSections() {
        return attributeSections != null ? attributeSections : Collections.<VenueAttributeSection>emptyList();
    }

    protected VenueAttributesResponse(Parcel in) {
        in.readTypedList(attributeSections, VenueAttributeSection.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(attributeSections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VenueAttributesResponse> CREATOR = new Creator<VenueAttributesResponse>() {
        @Override
        public VenueAttributesResponse createFromParcel(Parcel in) {
            return new VenueAttributesResponse(in);
        }

        @Override
        public VenueAttributesResponse[] newArray(int size) {
            return new VenueAttributesResponse[size];
        }
    };
}
