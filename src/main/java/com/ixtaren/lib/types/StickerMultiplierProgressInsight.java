/*
 * An insight that pairs a sticker with its multiplier progress and reports the fixed type tag
 * stickerMultiplierUnlock. Because it extends AbsInsight, parcelling writes the base fields first
 * and then the sticker and the progress. The Parcel constructor reads them back in that same
 * order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerMultiplierProgressInsight extends AbsInsight {

    private Sticker sticker;
    private StickerMultiplierProgress multiplierProgress;

    @Override
    public String getType() {
        return "stickerMultiplierUnlock";
    }

    public Sticker getSticker() {
        return sticker;
    }

    public StickerMultiplierProgress getMultiplierProgress() {
        return multiplierProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class fields go first so that super(in) in the constructor consumes exactly these
        // bytes before the subclass fields are read.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(sticker, flags);
        dest.writeParcelable(multiplierProgress, flags);
    }

    public StickerMultiplierProgressInsight() {
    }

    protected StickerMultiplierProgressInsight(Parcel in) {
        super(in);
        this.sticker = in.readParcelable(Sticker.class.getClassLoader());
        // Each field is read with its own class's loader, and a null that writeParcelable wrote
        // comes back as null.
        this.multiplierProgress = in.readParcelable(StickerMultiplierProgress.class.getClassLoader());
    }

    public static final Parcelable.Creator<StickerMultiplierProgressInsight> CREATOR = new Parcelable.Creator<StickerMultiplierProgressInsight>() {
        @Override
        public StickerMultiplierProgressInsight createFromParcel(Parcel source) {
            return new StickerMultiplierProgressInsight(source);
        }

        @Override
        public StickerMultiplierProgressInsight[] newArray(int size) {
            return new StickerMultiplierProgressInsight[size];
        }
    };
}
