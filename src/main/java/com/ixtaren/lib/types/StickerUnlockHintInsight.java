/*
 * An insight hinting at progress toward unlocking a sticker, holding the sticker and an integer
 * progress value under the type tag stickerUnlockHint. As in the other AbsInsight subclasses, the
 * base fields are parcelled first and the subclass fields after, in the same order on both sides.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerUnlockHintInsight extends AbsInsight {

    private Sticker sticker;

    private int progress;

    public Sticker getSticker() {
        return sticker;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String getType() {
        return "stickerUnlockHint";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.sticker, flags);
        // Progress is written after the sticker, and the constructor must read it in that position
        // or both values shift.
        dest.writeInt(this.progress);
    }

    public StickerUnlockHintInsight() {
    }

    protected StickerUnlockHintInsight(Parcel in) {
        super(in);
        this.sticker = in.readParcelable(Sticker.class.getClassLoader());
        this.progress = in.readInt();
    }

    public static final Parcelable.Creator<StickerUnlockHintInsight> CREATOR = new Parcelable.Creator<StickerUnlockHintInsight>() {
        @Override
        public StickerUnlockHintInsight createFromParcel(Parcel source) {
            return new StickerUnlockHintInsight(source);
        }

        @Override
        public StickerUnlockHintInsight[] newArray(int size) {
            return new StickerUnlockHintInsight[size];
        }
    };
}
