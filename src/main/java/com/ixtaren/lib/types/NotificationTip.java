/*
 * Carries a notification whose payload is a single tip item, and moves it through Android parcels.
 * The outer object writes the inherited notification fields through the superclass and then its
 * item as a nested parcelable. Reading runs in the same order, so the constructor and
 * writeToParcel must stay in step. The nested item flattens its name, type, message, justification
 * text and tip field by field, in a fixed order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class NotificationTip extends Notification {

    public static final Parcelable.Creator<NotificationTip> CREATOR = new NotificationTipCreator();

    /**
     * Superclass fields must be read first because writeToParcel writes them first. The Item class
     * loader lets the nested item's creator be found when it is unparcelled.
     */
    NotificationTip(Parcel source) {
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

    /**
     * The parcel order is name, tipType, message, justificationText, tip, and the parcel
     * constructor reads in exactly this order. A new field must go in at the same position in both
     * places, or every later field is read from the wrong slot.
     */
    public static class Item extends Notification.Item implements Parcelable, FoursquareType {

        public static final Parcelable.Creator<Item> CREATOR = new NotificationTipItemCreator();

        private String name;
        private String message;
        private String justificationText;
        private Tip tip;
        private String tipType;

        public Item() {}

        Item(Parcel source) {
            name = ParcelUtils.readString(source);
            tipType = ParcelUtils.readString(source);
            message = ParcelUtils.readString(source);
            justificationText = ParcelUtils.readString(source);
            tip = source.readParcelable(Tip.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelUtils.writeString(dest, name);
            ParcelUtils.writeString(dest, tipType);
            ParcelUtils.writeString(dest, message);
            ParcelUtils.writeString(dest, justificationText);
            dest.writeParcelable(tip, flags);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns the justificationText field under the shorter justification name that the setter
         * also uses.
         */
        public String getJustification() {
            return justificationText;
        }

        public void setJustification(String justificationText) {
            this.justificationText = justificationText;
        }

        public Tip getTip() {
            return tip;
        }

        public void setTip(Tip tip) {
            this.tip = tip;
        }

    }
}
