/*
 * Holds two integer counters for sticker multiplier progress, current and neededForNext, and
 * parcels them as two ints.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerMultiplierProgress implements Parcelable, FoursquareType {
    private int current;

    private int neededForNext;

    public int getCurrent() {
        return current;
    }

    public int getNeededForNext() {
        return neededForNext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, current first and then neededForNext;
        // swapping one side would silently exchange the two values.
        dest.writeInt(this.current);
        dest.writeInt(this.neededForNext);
    }

    /**
     * Leaves both counters at zero; with no setters, the shown code fills them only through the
     * Parcel constructor.
     */
    public StickerMultiplierProgress() {
    }

    protected StickerMultiplierProgress(Parcel in) {
        this.current = in.readInt();
        this.neededForNext = in.readInt();
    }

    public static final Parcelable.Creator<StickerMultiplierProgress> CREATOR = new Parcelable.Creator<StickerMultiplierProgress>() {
        @Override
        public StickerMultiplierProgress createFromParcel(Parcel source) {
            return new StickerMultiplierProgress(source);
        }

        @Override
        public StickerMultiplierProgress[] newArray(int size) {
            return new StickerMultiplierProgress[size];
        }
    };
}
