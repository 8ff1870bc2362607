/*
 * Extends Notification with a nested Item that holds a display name and a Tip. writeToParcel
 * writes the base Notification fields first and the Item after them, and the private Parcel
 * constructor mirrors this by calling super before reading the Item. The Item in turn writes its
 * name string, then the Tip as a nested Parcelable. At each level the reader must consume exactly
 * what the writer produced, in the same order.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification whose payload is a tip, with the name it is shown under.
 */
public class NotificationTip extends Notification {

    public static final Creator<NotificationTip> CREATOR = new Creator<NotificationTip>() {

        @Override
        public NotificationTip createFromParcel(Parcel source) {
            return new NotificationTip(source);
        }

        @Override
        public NotificationTip[] newArray(int size) {
            return new NotificationTip[size];
        }

    };

    private Item mItem;

    public NotificationTip() {
    }

    /**
     * The base fields come first in the Parcel, so super(parcel) must consume them before the Item
     * is read.
     */
    private NotificationTip(Parcel parcel) {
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
     * Pairs the name with the tip. readParcelable returns null for an Item that was written as
     * null.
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

        private String mName;
        private Tip mTip;

        public Item() {
        }

        /**
         * Name then tip, as writeToParcel writes them.
         */
        private Item(Parcel parcel) {
            mName = parcel.readString();
            mTip = parcel.readParcelable(Tip.class.getClassLoader());
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public Tip getTip() {
            return mTip;
        }

        public void setTip(Tip tip) {
            mTip = tip;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString must stay paired with readString in the constructor. The Tip follows it
            // and reads back as null if it was written as null.
            dest.writeString(mName);
            dest.writeParcelable(mTip, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
