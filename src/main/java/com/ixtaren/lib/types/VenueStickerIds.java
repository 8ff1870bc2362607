/*
 * Pairs a venue id with a list of StickerIdWithBonus entries, each a sticker id with a bonus flag,
 * and makes both classes parcelable. The outer class writes the id and then the list through
 * writeTypedList, which calls each entry's own writeToParcel. The nested class writes its id and
 * then the flag as an int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The stickers a check-in at a venue may unlock.
 */
public class VenueStickerIds implements FoursquareType, Parcelable {
    private String venueId;
    private ArrayList<StickerIdWithBonus> stickers;

    public VenueStickerIds() {
    }

    protected VenueStickerIds(Parcel in) {
        venueId = in.readString();
        // Rebuilt through the nested CREATOR. A list written as null reads back as null, and an
        // empty list comes back as a new empty ArrayList.
        stickers = in.createTypedArrayList(StickerIdWithBonus.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(venueId);
        // This must come after venueId, mirroring the read order.
        dest.writeTypedList(stickers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VenueStickerIds> CREATOR = new Parcelable.Creator<VenueStickerIds>() {
        @Override
        public VenueStickerIds createFromParcel(Parcel in) {
            return new VenueStickerIds(in);
        }

        @Override
        public VenueStickerIds[] newArray(int size) {
            return new VenueStickerIds[size];
        }
    };

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes affect this object.
     */
    public ArrayList<StickerIdWithBonus> getStickers() {
        return stickers;
    }

    public void setStickers(ArrayList<StickerIdWithBonus> stickers) {
        this.stickers = stickers;
    }

    public static class StickerIdWithBonus implements FoursquareType, Parcelable {
        private String id;
        /**
         * Starts as false with the no-argument constructor.
         */
        private boolean bonus;

        public StickerIdWithBonus() {
        }

        protected StickerIdWithBonus(Parcel in) {
            id = in.readString();
            // 1 reads as true and any other int as false, matching the 1 or 0 that writeToParcel
            // stores.
            bonus = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(bonus ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<StickerIdWithBonus> CREATOR = new Parcelable.Creator<StickerIdWithBonus>() {
            @Override
            public StickerIdWithBonus createFromParcel(Parcel in) {
                return new StickerIdWithBonus(in);
            }

            @Override
            public StickerIdWithBonus[] newArray(int size) {
                return new StickerIdWithBonus[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isBonus() {
            return bonus;
        }

        public void setBonus(boolean bonus) {
            this.bonus = bonus;
        }

    }
}
