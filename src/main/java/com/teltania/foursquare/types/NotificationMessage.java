/*
 * Extends Notification with a single nested Item that carries the message text. Parcelling is
 * layered: writeToParcel first lets Notification write its own fields, then appends the Item. The
 * private Parcel constructor calls super first and reads the Item after, so the subclass data
 * always follows the base class data. CREATOR builds the concrete NotificationMessage type, so the
 * subclass is kept when a Parcel is read.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification whose payload is a message to show the user.
 */
public class NotificationMessage extends Notification {

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {

        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }

    };

    private Item mItem;

    public NotificationMessage() {
    }

    /**
     * super(parcel) has to run first because the base fields come before the Item in the Parcel.
     */
    private NotificationMessage(Parcel parcel) {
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
     * Wraps the message and is parcelled as its own object, so a null Item reads back as null.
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

        private String mMessage;

        public Item() {
        }

        /**
         * The message, as writeToParcel writes it.
         */
        private Item(Parcel parcel) {
            // Uses Parcel's own readString rather than ParcelUtils, to match writeString in
            // writeToParcel. Both sides must use the same pair.
            mMessage = parcel.readString();
        }

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mMessage);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
