/*
 * Models a leaderboard as a count plus a group of ranked rows, each tying a user to a rank and a
 * score made of four integer counters, and lets all of them pass through an Android Parcel.
 * Leaderboard writes its count and then the items group, each LeaderboardItem writes its rank,
 * score and user, and Group handles the list itself. A third nested type carries an icon, message
 * and points and is parcelled the same way, though neither other class here holds one. Every
 * reader must take values in the order its matching writeToParcel writes them.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

public class Leaderboard implements FoursquareType, Parcelable {

    /**
     * Android's hook for rebuilding a Leaderboard from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<Leaderboard> CREATOR = new Parcelable.Creator<Leaderboard>() {
        public Leaderboard createFromParcel(Parcel in) {
            return new Leaderboard(in);
        }

        public Leaderboard[] newArray(int size) {
            return new Leaderboard[size];
        }
    };

    /**
     * Held apart from the size of mItems; nothing in this class keeps the two equal.
     */
    private int mCount;
    private Group<LeaderboardItem> mItems;

    private Leaderboard(Parcel in) {
        mCount = in.readInt();
        // The items group is read with Group's class loader; Group itself reads the item class
        // name and rebuilds each LeaderboardItem.
        mItems = in.readParcelable(Group.class.getClassLoader());
    }

    /**
     * Leaves mItems null; writeParcelable records a null marker for it, so a null group comes back
     * null from the Parcel.
     */
    public Leaderboard() {
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
    
    public Group<LeaderboardItem> getItems() {
        return mItems;
    }
    
    public void setItems(Group<LeaderboardItem> items) {
        mItems = items;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mCount);
        out.writeParcelable(mItems, flags);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * One leaderboard row linking a user to a rank and a score; this is the element type held in
     * Leaderboard's items group.
     */
    public static class LeaderboardItem implements FoursquareType, Parcelable {

        public static final Parcelable.Creator<LeaderboardItem> CREATOR = new Parcelable.Creator<LeaderboardItem>() {
            public LeaderboardItem createFromParcel(Parcel in) {
                return new LeaderboardItem(in);
            }

            public LeaderboardItem[] newArray(int size) {
                return new LeaderboardItem[size];
            }
        };

        private User mUser;
        private int mRank;
        private LeaderboardItemScore mScore;

        private LeaderboardItem(Parcel in) {
            mRank = in.readInt();
            // Score is read before user to match writeToParcel, and each nested object is read
            // with its own class's loader.
            mScore = in.readParcelable(LeaderboardItemScore.class.getClassLoader());
            mUser = in.readParcelable(User.class.getClassLoader());
        }

        public LeaderboardItem() {
        }

        public int getRank() {
            return mRank;
        }

        public void setRank(int rank) {
            mRank = rank;
        }

        public LeaderboardItemScore getScore() {
            return mScore;
        }

        public void setScore(LeaderboardItemScore score) {
            mScore = score;
        }

        public User getUser() {
            return mUser;
        }

        public void setUser(User user) {
            mUser = user;
        }

        /**
         * Rank goes first, then score and user; either object may be null, which writeParcelable
         * records so the reader gets null back.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(mRank);
            out.writeParcelable(mScore, flags);
            out.writeParcelable(mUser, flags);
        }

        public int describeContents() {
            return 0;
        }
    }

    /**
     * Four integer counters for one row, parcelled as checkins count, goal, max and recent in that
     * fixed order.
     */
    public static class LeaderboardItemScore implements FoursquareType, Parcelable {

        public static final Parcelable.Creator<LeaderboardItemScore> CREATOR = new Parcelable.Creator<LeaderboardItemScore>() {
            public LeaderboardItemScore createFromParcel(Parcel in) {
                return new LeaderboardItemScore(in);
            }

            public LeaderboardItemScore[] newArray(int size) {
                return new LeaderboardItemScore[size];
            }
        };

        private int mCheckinsCount;
        private int mGoal;
        private int mMax;
        private int mRecent;

        /**
         * Must read exactly four ints in writeToParcel's order, or each value would land in the
         * wrong field.
         */
        private LeaderboardItemScore(Parcel in) {
            mCheckinsCount = in.readInt();
            mGoal = in.readInt();
            mMax = in.readInt();
            mRecent = in.readInt();
        }

        public LeaderboardItemScore() {
        }

        public int getCheckinsCount() {
            return mCheckinsCount;
        }

        public void setCheckinsCount(int checkinsCount) {
            mCheckinsCount = checkinsCount;
        }

        public int getGoal() {
            return mGoal;
        }

        public void setGoal(int goal) {
            mGoal = goal;
        }

        public int getMax() {
            return mMax;
        }

        public void setMax(int max) {
            mMax = max;
        }

        public int getRecent() {
            return mRecent;
        }

        public void setRecent(int recent) {
            mRecent = recent;
        }

        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(mCheckinsCount);
            out.writeInt(mGoal);
            out.writeInt(mMax);
            out.writeInt(mRecent);
        }

        public int describeContents() {
            return 0;
        }
    }

    /**
     * An icon, message and point value, parcelled as two strings followed by one int.
     */
    public static class LeaderboardCheckinScore implements FoursquareType, Parcelable {

        public static final Parcelable.Creator<LeaderboardCheckinScore> CREATOR = new Parcelable.Creator<LeaderboardCheckinScore>() {
            public LeaderboardCheckinScore createFromParcel(Parcel in) {
                return new LeaderboardCheckinScore(in);
            }

            public LeaderboardCheckinScore[] newArray(int size) {
                return new LeaderboardCheckinScore[size];
            }
        };

        private String mIcon;
        private String mMessage;
        private int mPoints;

        private LeaderboardCheckinScore(Parcel in) {
            mIcon = ParcelUtils.readStringFromParcel(in);
            mMessage = ParcelUtils.readStringFromParcel(in);
            mPoints = in.readInt();
        }

        public LeaderboardCheckinScore() {
        }

        public String getIcon() {
            return mIcon;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public int getPoints() {
            return mPoints;
        }

        public void setPoints(int points) {
            mPoints = points;
        }

        /**
         * Writes in the same icon, message, points order that the private constructor reads.
         */
        public void writeToParcel(Parcel out, int flags) {
            ParcelUtils.writeStringToParcel(out, mIcon);
            ParcelUtils.writeStringToParcel(out, mMessage);
            out.writeInt(mPoints);
        }

        public int describeContents() {
            return 0;
        }
    }
}
