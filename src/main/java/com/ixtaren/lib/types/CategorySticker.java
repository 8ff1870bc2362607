/*
 * Pairs a Category with a Sticker, both read-only from outside, and parcels them so the pair can
 * move between Android components.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CategorySticker implements Parcelable, FoursquareType {
    private Category category;
    private Sticker sticker;

    public Category getCategory() {
        return category;
    }

    public Sticker getSticker() {
        return sticker;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(category, flags);
        dest.writeParcelable(sticker, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CategorySticker> CREATOR
            = new Parcelable.Creator<CategorySticker>() {

        // Builds through the implicit no-arg constructor and fills the private fields directly,
        // since the class has no setters. It reads category before sticker to match writeToParcel.
        public CategorySticker createFromParcel(Parcel in) {
            CategorySticker inst = new CategorySticker();
            inst.category = in.readParcelable(Category.class.getClassLoader());
            inst.sticker = in.readParcelable(Sticker.class.getClassLoader());
            return inst;
        }

        public CategorySticker[] newArray(int size) {
            return new CategorySticker[size];
        }
    };
}
