/*
 * Describes an insight with no state of its own. It is told apart only by the fixed tag from
 * getType, and its parcel content is exactly that of AbsInsight, since writeToParcel and the
 * Parcel constructor only delegate to the base.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;

public class UnlockDefaultStickerPackInsight extends AbsInsight {

    @Override public String getType() {
        return "unlockDefaultStickerPack";
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Delegating alone keeps the layout identical to the base, which is what super(in) in the
        // Parcel constructor expects.
        super.writeToParcel(dest, flags);
    }

    public UnlockDefaultStickerPackInsight() { }
    protected UnlockDefaultStickerPackInsight(Parcel in) {
        super(in);
    }

    public static final Creator<UnlockDefaultStickerPackInsight> CREATOR = new Creator<UnlockDefaultStickerPackInsight>() {
        @Override public UnlockDefaultStickerPackInsight createFromParcel(Parcel source) {
            return new UnlockDefaultStickerPackInsight(source);
        }

        @Override public UnlockDefaultStickerPackInsight[] newArray(int size) {
            return new UnlockDefaultStickerPackInsight[size];
        }
    };
}
