/*
 * Models a leaderboard: a list of score entries, the current user's position in it, payout rules
 * and share text, parcelled for transfer between Android components. Derived getters use userIndex
 * and payoutSpots to find the user's entry and score and to tell whether the user is in the paid
 * places. They fall back to defaults when the index is out of range. The Parcel constructor and
 * writeToParcel share one fixed field order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class Scoreboard implements Parcelable, FoursquareType {

    List<ScoreEntry> scores;
    /**
     * Zero-based position of the user within scores; a negative or too-large value means the user
     * has no entry.
     */
    int userIndex;
    String userRank;
    String bodyCopy;
    String state;
    long endDate;
    long payoutDate;
    int payoutSpots;
    String payoutCopy;
    boolean showLastWeekLink;
    int payoutAmount;
    ShareMessage sharingMessage;

    public Scoreboard() {
    }

    public Scoreboard(Parcel in) {
        scores = in.createTypedArrayList(ScoreEntry.CREATOR);
        userIndex = in.readInt();
        userRank = in.readString();
        bodyCopy = in.readString();
        state = in.readString();
        endDate = in.readLong();
        payoutDate = in.readLong();
        payoutSpots = in.readInt();
        payoutCopy = in.readString();
        // Only a byte of exactly 1 reads as true, matching the 1 or 0 written by writeToParcel.
        showLastWeekLink = in.readByte() == 1;
        payoutAmount = in.readInt();
        // The share message is nested as its own Parcelable and read with its class loader; a null
        // written by writeParcelable reads back as null.
        sharingMessage = in.readParcelable(ShareMessage.class.getClassLoader());
    }

    public List<ScoreEntry> getScores() {
        return scores;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public String getUserRank() {
        // Falls back to an em dash when the rank is null or empty, so the display always has text.
        return TextUtils.isEmpty(userRank) ? "\u2014" : userRank;
    }

    public ScoreEntry getUserEntry() {
        // Checks userIndex against the bounds of scores before indexing and returns null instead
        // of throwing; with 3 scores, an index of 3 or -1 yields null.
        return (scores == null || userIndex >= scores.size() || userIndex < 0) ? null : scores.get(userIndex);
    }

    public int getUserScore() {
        ScoreEntry score = getUserEntry();
        // A missing entry counts as a score of 0.
        return score == null ? 0 : score.getScore();
    }

    public int getLastRanking() {
        // Ranking of the final entry in the list; entries ranked 1, 2 and 5 give 5, and an empty
        // or null list gives 1.
        return scores != null && scores.size() > 0 ? scores.get(scores.size() - 1).getRanking() : 1;
    }

    public String getBodyCopy() {
        return bodyCopy;
    }

    public String getState() {
        return state;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getPayoutDate() {
        return payoutDate;
    }

    public int getPayoutSpots() {return payoutSpots;}

    public boolean isShowLastWeekLink() {
        return showLastWeekLink;
    }

    public int getPayoutAmount() {
        return payoutAmount;
    }

    public ShareMessage getSharingMessage(){
        return sharingMessage;
    }

    public String getPayoutCopy() {
        return payoutCopy;
    }

    public boolean isInTopSpots() {
        // Because userIndex is zero-based, a payoutSpots of 3 makes only indices 0, 1 and 2 top
        // spots; a negative index never counts.
        return userIndex >= 0 && userIndex < payoutSpots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads; changing one side alone
        // misaligns every later field.
        dest.writeTypedList(scores);
        dest.writeInt(userIndex);
        dest.writeString(userRank);
        dest.writeString(bodyCopy);
        dest.writeString(state);
        dest.writeLong(endDate);
        dest.writeLong(payoutDate);
        dest.writeInt(payoutSpots);
        dest.writeString(payoutCopy);
        dest.writeByte((byte) (showLastWeekLink ? 1 : 0));
        dest.writeInt(payoutAmount);
        dest.writeParcelable(sharingMessage, flags);
    }

    public static final Creator<Scoreboard> CREATOR = new Creator<Scoreboard>() {
        @Override
        public Scoreboard createFromParcel(Parcel in) {
            return new Scoreboard(in);
        }

        @Override
        public Scoreboard[] newArray(int size) {
            return new Scoreboard[size];
        }
    };
}
