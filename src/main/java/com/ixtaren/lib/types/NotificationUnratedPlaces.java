/*
 * Carries a notification whose payload is an item holding an unread count, and moves it through
 * Android parcels. The superclass fields are written and read first, followed by the item as a
 * nested parcelable, so the read order and write order must match.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationUnratedPlaces extends Notification {

    public static final Parcelable.Creator<NotificationUnratedPlaces> CREATOR =
            new NotificationUnratedPlacesCreator();

    NotificationUnratedPlaces(Parcel source) {
        super(source);
        item = source.readParcelable(Item.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(item, flags);
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    private Item item;

    public static class Item extends Notification.Item implements Parcelable, FoursquareType {

        public static final Parcelable.Creator<Item> CREATOR = new NotificationUnratedPlacesItemCreator();

        /**
         * Holds the unread places count. An item made with the no-argument constructor keeps
         * Java's default of 0.
         */
        private int unreadCount;

        public Item() { }

        /**
         * The item's whole parcel form is this one int, so a default item round-trips as 0.
         */
        Item(Parcel source) {
            unreadCount = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(unreadCount);
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
