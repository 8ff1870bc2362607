/*
 * A notification whose payload is an Item wrapping a single Badge. When parcelled, the base class
 * writes the type string first; then the Item is written as a nested Parcelable, which in turn
 * writes its Badge. Reading follows the same sequence through the two CREATOR fields.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationBadge extends Notification {

    public static final Creator<NotificationBadge> CREATOR = new Creator<NotificationBadge>() {

        @Override
        public NotificationBadge createFromParcel(Parcel source) {
            return new NotificationBadge(source);
        }

        @Override
        public NotificationBadge[] newArray(int size) {
            return new NotificationBadge[size];
        }

    };

    private Item mItem;

    public NotificationBadge() {
    }

    /**
     * super(parcel) consumes the type string before mItem is read, matching writeToParcel calling
     * super first; any other order would misalign every later read.
     */
    private NotificationBadge(Parcel parcel) {
        super(parcel);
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

    /**
     * Static nested, so it can be built and unparcelled without a NotificationBadge instance;
     * readParcelable finds its CREATOR through Item's class loader.
     */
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

        private Badge mBadge;

        public Item() {
        }

        /**
         * The Item's whole parcel layout is this one nested Badge.
         */
        private Item(Parcel parcel) {
            mBadge = parcel.readParcelable(Badge.class.getClassLoader());
        }

        public Badge getBadge() {
            return mBadge;
        }

        public void setBadge(Badge badge) {
            mBadge = badge;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mBadge, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
