/*
 * A user's score entry with score, ranking and player count, plus an optional preformatted ranking
 * text that getRankingString replaces with a built one when it is empty. Fields are
 * package-private and cross Parcels in the order user, score, ranking, playerCount, rankingString
 * on both sides.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ScoreEntry implements Parcelable, FoursquareType {

    User user;
    int score;
    int ranking;
    int playerCount;
    String rankingString;

    public ScoreEntry(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        this.score = in.readInt();
        this.ranking = in.readInt();
        this.playerCount = in.readInt();
        this.rankingString = in.readString();
    }

    public ScoreEntry() {
    }

    public User getUser() {
        return user;
    }

    public int getScore() {
        return score;
    }

    public int getRanking() {
        return ranking;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public String getRankingString() {
        if (TextUtils.isEmpty(rankingString)) {
            return score > 0 ? "\u00A0" + ranking + "\u00A0" : "\u00A0\u2014\u00A0";
        }
        return rankingString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.score);
        dest.writeInt(this.ranking);
        dest.writeInt(this.playerCount);
        dest.writeString(this.rankingString);
    }

    public static final Creator<ScoreEntry> CREATOR = new Creator<ScoreEntry>() {
        public ScoreEntry createFromParcel(Parcel source) {
            return new ScoreEntry(source);
        }

        public ScoreEntry[] newArray(int size) {
            return new ScoreEntry[size];
        }
    };
}
