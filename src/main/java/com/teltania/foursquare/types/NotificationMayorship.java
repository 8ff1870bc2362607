/*
 * A notification whose Item describes a mayorship event: check-in and days-behind counts, an
 * image, a message, its own type string and a user. Parcelling writes the base type string, then
 * the Item. The Item writes two ints, three strings through ParcelUtils, then the User as a nested
 * Parcelable. The private constructors read the same sequence back.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

public class NotificationMayorship extends Notification {

    public static final Creator<NotificationMayorship> CREATOR = new Creator<NotificationMayorship>() {

        @Override
        public NotificationMayorship createFromParcel(Parcel source) {
            return new NotificationMayorship(source);
        }

        @Override
        public NotificationMayorship[] newArray(int size) {
            return new NotificationMayorship[size];
        }

    };

    private Item mItem;

    public NotificationMayorship() {
    }

    private NotificationMayorship(Parcel parcel) {
        // The base type string is consumed first, mirroring super.writeToParcel, before the nested
        // Item is read.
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
         * Primitive ints default to 0, so an Item that is never given counts parcels and returns
         * zeros rather than null.
         */
        private int mCheckins;

        private int mDaysBehind;

        private String mImage;

        private String mMessage;

        /**
         * Separate from the type held by the Notification base class. Both are parcelled: the base
         * one before mItem, this one inside it.
         */
        private String mType;

        private User mUser;

        public Item() {
        }

        /**
         * The order is two ints, then image, message and type, then user. The three strings share
         * one read method, so swapping two of them would not fail but would mix up their values.
         * For example, data written as image, message, type and read as message, image, type would
         * put the image text into mMessage.
         */
        private Item(Parcel parcel) {
            mCheckins = parcel.readInt();
            mDaysBehind = parcel.readInt();
            mImage = ParcelUtils.readStringFromParcel(parcel);
            mMessage = ParcelUtils.readStringFromParcel(parcel);
            mType = ParcelUtils.readStringFromParcel(parcel);
            mUser = parcel.readParcelable(User.class.getClassLoader());
        }

        public int getCheckins() {
            return mCheckins;
        }

        public void setCheckins(int checkins) {
            mCheckins = checkins;
        }

        public int getDaysBehind() {
            return mDaysBehind;
        }

        public void setDaysBehind(int daysBehind) {
            mDaysBehind = daysBehind;
        }

        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            mImage = image;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public User getUser() {
            return mUser;
        }

        public void setUser(User user) {
            mUser = user;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the private Item constructor, field for field.
            dest.writeInt(mCheckins);
            dest.writeInt(mDaysBehind);
            ParcelUtils.writeStringToParcel(dest, mImage);
            ParcelUtils.writeStringToParcel(dest, mMessage);
            ParcelUtils.writeStringToParcel(dest, mType);
            dest.writeParcelable(mUser, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
