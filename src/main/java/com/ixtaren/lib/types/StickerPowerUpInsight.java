/*
 * An insight describing a sticker power-up: a coin image, the sticker id as a string and an
 * integer multiplier, tagged stickerPowerup. Parcelling writes the AbsInsight fields, then the
 * coin asset, the sticker id and the multiplier, and the Parcel constructor reads them in the same
 * sequence.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerPowerUpInsight extends AbsInsight {

    private Photo coinAsset;

    private String stickerId;

    private int multiplier;

    public Photo getCoinAsset() {
        return coinAsset;
    }

    public String getStickerId() {
        return stickerId;
    }

    public int getMultiplier() {
        return multiplier;
    }

    @Override
    public String getType() {
        return "stickerPowerup";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.coinAsset, flags);
        // The sticker is referenced here only by its id, not by a full Sticker object, so it is
        // written as a plain string.
        dest.writeString(this.stickerId);
        dest.writeInt(this.multiplier);
    }

    public StickerPowerUpInsight() {
    }

    protected StickerPowerUpInsight(Parcel in) {
        super(in);
        this.coinAsset = in.readParcelable(Photo.class.getClassLoader());
        this.stickerId = in.readString();
        // The multiplier stays 0 when the no-arg constructor is used, because nothing else in this
        // class sets it.
        this.multiplier = in.readInt();
    }

    public static final Parcelable.Creator<StickerPowerUpInsight> CREATOR = new Parcelable.Creator<StickerPowerUpInsight>() {
        @Override
        public StickerPowerUpInsight createFromParcel(Parcel source) {
            return new StickerPowerUpInsight(source);
        }

        @Override
        public StickerPowerUpInsight[] newArray(int size) {
            return new StickerPowerUpInsight[size];
        }
    };
}
