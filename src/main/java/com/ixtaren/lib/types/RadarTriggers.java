/*
 * Pairs a NextPing and a StopDetect and parcels them, writing and reading them in that same order
 * so the public parcel constructor can rebuild what writeToParcel produced.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RadarTriggers implements Parcelable, FoursquareType {

    private NextPing nextPing;
    private StopDetect stopDetect;

    /**
     * Public, so callers can build one straight from a Parcel positioned at this object's data;
     * either field is null when null was written.
     */
    public RadarTriggers(Parcel in) {
        this.nextPing = in.readParcelable(NextPing.class.getClassLoader());
        this.stopDetect = in.readParcelable(StopDetect.class.getClassLoader());
    }

    public NextPing getNextPing() {
        return nextPing;
    }

    public StopDetect getStopDetect() {
        return stopDetect;
    }

    public static final Creator<RadarTriggers> CREATOR
            = new Creator<RadarTriggers>() {
        public RadarTriggers createFromParcel(Parcel in) {
            return new RadarTriggers(in);
        }

        public RadarTriggers[] newArray(int size) {
            return new RadarTriggers[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.nextPing, flags);
        out.writeParcelable(this.stopDetect, flags);
    }


}
