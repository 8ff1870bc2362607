/*
 * Holds two counts, unlocked and total, and gives them value equality over both fields plus
 * Parcelable support.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryStickerProgress implements Parcelable, FoursquareType {
    private int unlocked;
    private int total;

    public int getUnlocked() {
        return unlocked;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(unlocked);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CategoryStickerProgress> CREATOR
            = new Parcelable.Creator<CategoryStickerProgress>() {

        // Reads unlocked then total to match writeToParcel, setting the fields directly because
        // the class has no setters.
        public CategoryStickerProgress createFromParcel(Parcel in) {
            CategoryStickerProgress inst = new CategoryStickerProgress();
            inst.unlocked = in.readInt();
            inst.total = in.readInt();
            return inst;
        }

        public CategoryStickerProgress[] newArray(int size) {
            return new CategoryStickerProgress[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        CategoryStickerProgress that = (CategoryStickerProgress) o;

        if (unlocked != that.unlocked) return false;
        if (total != that.total) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines both counts with the usual multiplier of 31, so equal objects hash alike. For
        // example, unlocked 3 and total 10 give 31 * 3 + 10 = 103.
        int result = unlocked;
        result = 31 * result + total;
        return result;
    }
}
