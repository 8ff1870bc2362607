/*
 * Wraps a list of ExploreQuickSearch entries and makes it Parcelable, with writeToParcel and the
 * Parcel constructor as mirror images that must change together.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DialpadResponse implements Parcelable, FoursquareType {

    private ArrayList<ExploreQuickSearch> dialpad;

    public DialpadResponse(Parcel source) {
        // Reads back the typed list that writeToParcel wrote, using ExploreQuickSearch.CREATOR; a
        // null list written there comes back as null.
        dialpad = source.createTypedArrayList(ExploreQuickSearch.CREATOR);
    }

    public DialpadResponse(ArrayList<ExploreQuickSearch> dialpad) {
        this.dialpad = dialpad;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dialpad);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<ExploreQuickSearch> getDialpad() {
        return dialpad;
    }

    public void setDialpad(ArrayList<ExploreQuickSearch> dialpad) {
        this.dialpad = dialpad;
    }

    /**
     * Android finds this static field by name when unparcelling DialpadResponse.
     */
    public static final Creator<DialpadResponse> CREATOR = new DialpadResponseCreator();
}
