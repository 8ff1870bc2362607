/*
 * Carries two int settings, backgroundTimerInSeconds and speedThreshold, with getters, setters and
 * a Parcelable form. Both start at 0 with the no-argument constructor, and nothing here checks
 * their range.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class StopDetect implements FoursquareType, Parcelable {
    private int backgroundTimerInSeconds;
    private int speedThreshold;

    public StopDetect() {
    }

    /**
     * Reads the two ints in the order writeToParcel writes them. Because both are plain ints,
     * swapping either side would not throw; it would silently exchange the timer and the
     * threshold.
     */
    protected StopDetect(Parcel in) {
        backgroundTimerInSeconds = in.readInt();
        speedThreshold = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(backgroundTimerInSeconds);
        dest.writeInt(speedThreshold);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract requires a static field named CREATOR; Parcel and Bundle use
     * it to rebuild instances and typed arrays.
     */
    public static final Parcelable.Creator<StopDetect> CREATOR = new Parcelable.Creator<StopDetect>() {
        @Override
        public StopDetect createFromParcel(Parcel in) {
            return new StopDetect(in);
        }

        @Override
        public StopDetect[] newArray(int size) {
            return new StopDetect[size];
        }
    };

    public int getBackgroundTimerInSeconds() {
        return backgroundTimerInSeconds;
    }

    public void setBackgroundTimerInSeconds(int backgroundTimerInSeconds) {
        this.backgroundTimerInSeconds = backgroundTimerInSeconds;
    }

    public int getSpeedThreshold() {
        return speedThreshold;
    }

    public void setSpeedThreshold(int speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

}
