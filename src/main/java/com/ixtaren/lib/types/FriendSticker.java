/*
 * Pairs a sticker id with a locked flag and moves both through a Parcel, exposing them through
 * read-only getters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendSticker implements Parcelable, FoursquareType{
    /**
     * The unique id of the sticker
     */
    private String stickerId;

    /**
     * Whether or not the friend has unlocked this sticker
     */
    private boolean locked = false;

    /**
     * The only constructor, and it is protected, so outside subclasses instances come from
     * CREATOR.
     */
    protected FriendSticker(Parcel in) {
        stickerId = in.readString();
        locked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stickerId);
        // The flag travels as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true. The id is written first and read first.
        dest.writeByte((byte) (locked ? 1 : 0));
    }

    public String getStickerId() {
        return stickerId;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FriendSticker> CREATOR = new Creator<FriendSticker>() {
        public FriendSticker createFromParcel(Parcel source) {
            return new FriendSticker(source);
        }

        public FriendSticker[] newArray(int size) {
            return new FriendSticker[size];
        }
    };
}
