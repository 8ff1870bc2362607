/*
 * Describes one notification entry: a type string, a watermark, an order rank and an Item with
 * counts, prompt text and a mute override flag. Both classes travel through Android Parcels via
 * their CREATORs, each constructor reading fields in the order its writeToParcel writes them, and
 * Notifications sort ascending by orderRank through compareTo.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Notification implements FoursquareType, Parcelable, Comparable<Notification> {

    /**
     * String keys for notification kinds; nothing in this class compares type against them.
     */
    public static final String NOTIFICATION_TRAY = "notificationTray";
    public static final String NOTIFICATION_BADGE = "androidBadge";
    public static final String NOTIFICATION_INBOX = "inbox";
    public static final String NOTIFICATION_PLANS = "plans";
    public static final String NOTIFICATION_UNCONFIRMED_PLACES = "unconfirmed";
    public static final String NOTIFICATION_PENDING_FRIEND_REQUESTS = "pendingFriendRequests";

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    private String type;
    private long watermark;
    private Item item;
    private int orderRank;

    public Notification() {
    }

    /**
     * watermark is neither read here nor written below, so a Notification rebuilt from a Parcel
     * reports 0 from getWatermark.
     */
    protected Notification(Parcel in) {
        this.type = in.readString();
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.orderRank = in.readInt();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeParcelable(this.item, flags);
        dest.writeInt(this.orderRank);
    }

    /**
     * Ascending by rank: ranks 2 and 5 give 2 - 5 = -3, so the rank-2 notification sorts first;
     * equal ranks give 0.
     */
    @Override public int compareTo(Notification notification) {
        return getOrderRank() - notification.getOrderRank();
    }

    @Override public int describeContents() {
        return 0;
    }

    public Item getItem() {
        return item;
    }

    public int getOrderRank() {
        return orderRank;
    }

    public String getType() {
        return type;
    }

    public long getWatermark() {
        return watermark;
    }

    public void setItem(Item val) {
        item = val;
    }

    public void setOrderRank(int val) {
        orderRank = val;
    }

    public void setType(String val) {
        type = val;
    }

    /**
     * Counts and prompt for one notification; its fields have no setters here, and the no-arg
     * constructor leaves zeros, a null prompt and false.
     */
    public static class Item implements FoursquareType, Parcelable {
        private int count;
        private int unreadCount;
        private String promptText;
        private boolean overrideMute;

        public Item() {
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // unreadCount goes before count, the reverse of their declaration order; the Item
            // constructor reads them in this same order, which keeps the two ints from trading
            // places.
            dest.writeInt(this.unreadCount);
            dest.writeInt(this.count);
            dest.writeString(this.promptText);
            dest.writeInt(this.overrideMute ? 1 : 0);
        }

        private Item(Parcel in) {
            this.unreadCount = in.readInt();
            this.count = in.readInt();
            this.promptText = in.readString();
            this.overrideMute = in.readInt() == 1;
        }

        public int getCount() {
            return count;
        }

        public boolean getOverrideMute() {
            return overrideMute;
        }

        public String getPromptText() {
            return promptText;
        }

        public int getUnreadCount() {
            return unreadCount;
        }
    }
}
