/*
 * Holds a list of top-pick items and carries it across Android parcels; the constructor and
 * writeToParcel move that list as one typed list, the only value written.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GuidesResponse implements Parcelable, FoursquareType {

    public static final Creator<GuidesResponse> CREATOR = new Creator<GuidesResponse>() {
        @Override
        public GuidesResponse createFromParcel(Parcel in) {
            return new GuidesResponse(in);
        }

        @Override
        public GuidesResponse[] newArray(int size) {
            return new GuidesResponse[size];
        }
    };

    private List<TopPickItem> results;

    public GuidesResponse(Parcel in) {
        // createTypedArrayList builds a fresh list from each item's CREATOR, matching the
        // writeTypedList call in writeToParcel.
        results = in.createTypedArrayList(TopPickItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(results);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<TopPickItem> getResults() {
        return results;
    }

}
