/*
 * A notification whose Item holds a group of Score entries and an int total. Parcelling writes the
 * base type string, then the Item, which writes the scores group followed by the total. Reading
 * follows the same steps through the CREATOR fields.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationScore extends Notification {

    public static final Creator<NotificationScore> CREATOR = new Creator<NotificationScore>() {

        @Override
        public NotificationScore createFromParcel(Parcel source) {
            return new NotificationScore(source);
        }

        @Override
        public NotificationScore[] newArray(int size) {
            return new NotificationScore[size];
        }

    };

    private Item mItem;

    public NotificationScore() {
    }

    private NotificationScore(Parcel parcel) {
        super(parcel);
        // Read after super(parcel) has taken the type string, in the same order writeToParcel
        // writes them.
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

        private Group<Score> mScores;

        /**
         * Not computed from mScores here; the class stores whatever total is set.
         */
        private int mTotal;

        public Item() {
        }

        private Item(Parcel parcel) {
            // The scores group comes first and the int second, matching writeToParcel. Group's
            // class loader is passed because the stored object is a Group.
            mScores = parcel.readParcelable(Group.class.getClassLoader());
            mTotal = parcel.readInt();
        }

        public Group<Score> getScores() {
            return mScores;
        }

        public void setScores(Group<Score> scores) {
            mScores = scores;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order aligned with the private Item constructor.
            dest.writeParcelable(mScores, flags);
            dest.writeInt(mTotal);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
