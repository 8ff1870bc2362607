/*
 * Wraps a single sticker in a parcelable response, and its getter passes the sticker through a
 * non-null check before returning it.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ObjectUtils;

public class StickerResponse implements Parcelable, FoursquareType {
    public static final Creator<StickerResponse> CREATOR = new Creator<StickerResponse>() {
        @Override
        public StickerResponse createFromParcel(Parcel source) {
            return new StickerResponse(source);
        }

        @Override
        public StickerResponse[] newArray(int size) {
            return new StickerResponse[size];
        }
    };

    private Sticker sticker;

    public Sticker getSticker() {
        // The check carries a message naming this field, so a missing sticker is reported at this
        // getter rather than wherever it is first used.
        return ObjectUtils.requireNonNull(sticker, "StickerResponse.sticker was null");
    }

    /**
     * No public constructor is present; in this class, instances come only from a parcel through
     * CREATOR.
     */
    protected StickerResponse(Parcel in) {
        this.sticker = in.readParcelable(Sticker.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sticker, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
