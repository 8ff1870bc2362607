/*
 * Holds the explore map's ready flag, traffic flag and zoom level, and writes them to a Parcel as
 * three ints so the state survives saving.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ExploreMapViewModel implements Parcelable {

    public boolean mapReady;
    public boolean trafficEnabled;
    public int zoomLevel;

    public ExploreMapViewModel() {
    }

    public ExploreMapViewModel(Parcel in) {
        // Fields are read in the order writeToParcel writes them, with 1 meaning true and any
        // other int false.
        mapReady = in.readInt() == 1;
        trafficEnabled = in.readInt() == 1;
        zoomLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mapReady ? 1 : 0);
        dest.writeInt(trafficEnabled ? 1 : 0);
        dest.writeInt(zoomLevel);
    }

    public static final Creator<ExploreMapViewModel> CREATOR = new Creator<ExploreMapViewModel>() {
        @Override
        public ExploreMapViewModel createFromParcel(Parcel source) {
            return new ExploreMapViewModel(source);
        }

        @Override
        public ExploreMapViewModel[] newArray(int size) {
            return new ExploreMapViewModel[size];
        }
    };
}
