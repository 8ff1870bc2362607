/*
 * A notification carrying an Item with leaderboard entries, a message, check-in scores and a
 * total. The parcel layout is the base type string, then the Item. The Item's own layout is the
 * entries group, the message string, the scores group and the total int. Each nested Parcelable is
 * rebuilt through its class's CREATOR when read.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

public class NotificationLeaderboard extends Notification {

    public static final Creator<NotificationLeaderboard> CREATOR = new Creator<NotificationLeaderboard>() {

        @Override
        public NotificationLeaderboard createFromParcel(Parcel source) {
            return new NotificationLeaderboard(source);
        }

        @Override
        public NotificationLeaderboard[] newArray(int size) {
            return new NotificationLeaderboard[size];
        }

    };

    private Item mItem;

    public NotificationLeaderboard() {
    }

    private NotificationLeaderboard(Parcel parcel) {
        // The base constructor reads the type string first, so the stream position lines up with
        // writeToParcel.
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

        private Group<Leaderboard.LeaderboardItem> mLeaderboardItems;

        private String mMessage;

        private Group<Leaderboard.LeaderboardCheckinScore> mScores;

        /**
         * Stays 0 when never set, and 0 is what gets parcelled in that case.
         */
        private int mTotal;

        public Item() {
        }

        /**
         * Reads fields in the same four-step order writeToParcel uses: entries, message, scores,
         * total. Both groups are loaded with Group's class loader, and the message uses the same
         * ParcelUtils helper that writes it.
         */
        private Item(Parcel parcel) {
            mLeaderboardItems = parcel.readParcelable(Group.class.getClassLoader());
            mMessage = ParcelUtils.readStringFromParcel(parcel);
            mScores = parcel.readParcelable(Group.class.getClassLoader());
            // An int takes one fixed slot, so the total read last is the last value written.
            mTotal = parcel.readInt();
        }

        public Group<Leaderboard.LeaderboardItem> getLeaderboardItems() {
            return mLeaderboardItems;
        }

        public void setLeaderboardItems(Group<Leaderboard.LeaderboardItem> leaderboardItems) {
            mLeaderboardItems = leaderboardItems;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public Group<Leaderboard.LeaderboardCheckinScore> getScores() {
            return mScores;
        }

        public void setScores(Group<Leaderboard.LeaderboardCheckinScore> scores) {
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
            // This order is the layout the private constructor reads. A new field must be added at
            // the same position in both places.
            dest.writeParcelable(mLeaderboardItems, flags);
            ParcelUtils.writeStringToParcel(dest, mMessage);
            dest.writeParcelable(mScores, flags);
            dest.writeInt(mTotal);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
