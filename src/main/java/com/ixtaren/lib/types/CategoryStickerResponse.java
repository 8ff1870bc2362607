/*
 * Bundles a list of CategorySticker pairs with one CategoryStickerProgress and parcels both. The
 * list is written element by element and rebuilt through CategorySticker.CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoryStickerResponse implements Parcelable, FoursquareType {
    private List<CategorySticker> categories;
    private CategoryStickerProgress progress;

    public List<CategorySticker> getCategories() {
        return categories;
    }

    public CategoryStickerProgress getProgress() {
        return progress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(categories);
        dest.writeParcelable(progress, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CategoryStickerResponse> CREATOR
            = new Parcelable.Creator<CategoryStickerResponse>() {

        // Reads the list before progress to match writeToParcel. A list written as null by
        // writeTypedList reads back as null, and otherwise comes back as a new ArrayList.
        public CategoryStickerResponse createFromParcel(Parcel in) {
            CategoryStickerResponse inst = new CategoryStickerResponse();
            inst.categories = in.createTypedArrayList(CategorySticker.CREATOR);
            inst.progress = in.readParcelable(CategoryStickerProgress.class.getClassLoader());
            return inst;
        }

        public CategoryStickerResponse[] newArray(int size) {
            return new CategoryStickerResponse[size];
        }
    };
}
