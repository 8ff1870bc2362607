/*
 * Extends Achievement with a sticker, a mayor flag and a plural category name, appending them to
 * the parcel after the Achievement part. Its strings use plain Parcel.readString and writeString
 * rather than ParcelUtils, so both sides must keep using the same pair.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerAchievement extends Achievement {

    private Sticker sticker;
    private boolean isMayor;
    private String categoryPlural;

    StickerAchievement(Parcel in) {
        super(in);
        this.sticker = in.readParcelable(Sticker.class.getClassLoader());
        // Only a stored 1 reads as true, matching the 1 or 0 that writeToParcel emits.
        isMayor = in.readInt() == 1;
        categoryPlural = in.readString();
    }

    public Sticker getSticker() {
        return sticker;
    }

    public boolean isMayor() {
        return isMayor;
    }

    public String getCategoryPlural() {
        return categoryPlural;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part is written first so the constructor's super(in) consumes it before the
        // sticker is read.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.sticker, flags);
        dest.writeInt(isMayor ? 1 : 0);
        dest.writeString(categoryPlural);
    }

    public static final Creator<StickerAchievement> CREATOR = new Creator<StickerAchievement>() {

        @Override
        public StickerAchievement createFromParcel(Parcel source) {
            return new StickerAchievement(source);
        }

        @Override
        public StickerAchievement[] newArray(int size) {
            return new StickerAchievement[size];
        }
    };
}
