/*
 * A notification whose Item holds only an unread count. The parcel carries the base type string,
 * then the Item as a nested Parcelable containing one int. Each level is rebuilt through its
 * CREATOR in the order it was written.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationNotificationTray extends Notification {

    public static final Creator<NotificationNotificationTray> CREATOR = new Creator<NotificationNotificationTray>() {

        @Override
        public NotificationNotificationTray createFromParcel(Parcel source) {
            return new NotificationNotificationTray(source);
        }

        @Override
        public NotificationNotificationTray[] newArray(int size) {
            return new NotificationNotificationTray[size];
        }

    };

    private Item mItem;

    public NotificationNotificationTray() {
    }

    private NotificationNotificationTray(Parcel parcel) {
        super(parcel);
        // Item's class loader lets readParcelable find Item.CREATOR for the nested object written
        // by writeToParcel.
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
         * Any int is accepted with no range check, so a negative count passes through parcelling
         * unchanged.
         */
        private int mUnreadCount;

        public Item() {
        }

        private Item(Parcel parcel) {
            // This is the only value in Item's layout, so reading it consumes all of Item's part
            // of the parcel.
            mUnreadCount = parcel.readInt();
        }

        public int getUnreadCount() {
            return mUnreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            mUnreadCount = unreadCount;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The single write that the private constructor's single read depends on.
            dest.writeInt(mUnreadCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
