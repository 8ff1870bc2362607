/*
 * A notification whose Item wraps a single Special. Parcelling writes the base type string, then
 * the Item, which writes the Special as its own nested Parcelable. Reading walks the same chain
 * through each class's CREATOR.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSpecial extends Notification {

    public static final Creator<NotificationSpecial> CREATOR = new Creator<NotificationSpecial>() {

        @Override
        public NotificationSpecial createFromParcel(Parcel source) {
            return new NotificationSpecial(source);
        }

        @Override
        public NotificationSpecial[] newArray(int size) {
            return new NotificationSpecial[size];
        }

    };

    private Item mItem;

    public NotificationSpecial() {
    }

    private NotificationSpecial(Parcel parcel) {
        super(parcel);
        // Read after super(parcel) has taken the type string, so the order matches writeToParcel.
        mItem = parcel.readParcelable(Item.class.getClassLoader());
    }

    public Item getItem() {
        return mItem;
    }

    public void setItem(Item item) {
        mItem = item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mItem, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Item implements FoursquareType, Parcelable {

        public static final Creator<Item> CREATOR = new Creator<Item>() {

            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }

        };

        /**
         * Null until set; writeParcelable and readParcelable carry a null through the parcel.
         */
        private Special mSpecial;

        public Item() {
        }

        private Item(Parcel parcel) {
            // Special's class loader is passed so its CREATOR can be resolved for the nested
            // object.
            mSpecial = parcel.readParcelable(Special.class.getClassLoader());
        }

        public Special getSpecial() {
            return mSpecial;
        }

        public void setSpecial(Special special) {
            mSpecial = special;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The whole Item layout is this one nested object, which the private constructor reads
            // back.
            dest.writeParcelable(mSpecial, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
