/*
 * An insight announcing an unlocked sticker together with its category progress, tagged
 * stickerUnlock. Parcelling follows the AbsInsight pattern: super writes its fields, then the
 * sticker and the category progress follow. The Parcel constructor reads the superclass fields
 * first and then the two parcelables.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerUnlockInsight extends AbsInsight {

    private Sticker sticker;
    private CategoryStickerProgress categoryProgress;

    @Override
    public String getType() {
        return "stickerUnlock";
    }

    public Sticker getSticker() {
        return sticker;
    }

    public CategoryStickerProgress getCategoryProgress() {
        return categoryProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.sticker, flags);
        dest.writeParcelable(this.categoryProgress, flags);
    }

    public StickerUnlockInsight() {
    }

    protected StickerUnlockInsight(Parcel in) {
        super(in);
        this.sticker = in.readParcelable(Sticker.class.getClassLoader());
        // Each nested parcelable is read with its own class's loader; a written null comes back as
        // null, so both getters may return null.
        this.categoryProgress = in.readParcelable(CategoryStickerProgress.class.getClassLoader());
    }

    public static final Parcelable.Creator<StickerUnlockInsight> CREATOR = new Parcelable.Creator<StickerUnlockInsight>() {
        @Override
        public StickerUnlockInsight createFromParcel(Parcel source) {
            return new StickerUnlockInsight(source);
        }

        @Override
        public StickerUnlockInsight[] newArray(int size) {
            return new StickerUnlockInsight[size];
        }
    };
}
