/*
 * Insight holding the current user's standing at a venue: a first-time flag, rank change, rank
 * text, payout spots, player count, ranking, score, mayor, mayor summary and a rich summary. The
 * fields have getters only, and the code here sets them only in the Parcel constructor. Parcelling
 * writes the superclass data first, then the ten fields in a fixed order, which the Parcel
 * constructor reads back in the same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
   * Information about the current user's relationship to the venue (ranking, score,
   * mayorship and a summary of this information).
   */
public class VenueStatsInsight extends AbsInsight {

    public static final Creator<VenueStatsInsight> CREATOR = new Creator<VenueStatsInsight>() {
        @Override
        public VenueStatsInsight createFromParcel(Parcel in) {
            return new VenueStatsInsight(in);
        }

        @Override
        public VenueStatsInsight[] newArray(int size) {
            return new VenueStatsInsight[size];
        }
    };

    private boolean isFirstTime;
    private RankChange rankChange;
    private String rankString;
    private int payoutSpots;
    private int playerCount;
    private int ranking;
    private int score;
    private User mayor;
    private String mayorSummary;
    private TextEntities richSummary;


    public boolean isFirstTime() {
        return isFirstTime;
    }

    public RankChange getRankChange() {
        return rankChange;
    }

    public String getRankString() {
        return rankString;
    }

    public int getPayoutSpots() {
        return payoutSpots;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public int getRanking() {
        return ranking;
    }

    public int getScore() {
        return score;
    }

    public User getMayor() {
        return mayor;
    }

    public String getMayorSummary() {
        return mayorSummary;
    }

    public TextEntities getRichSummary() {
        return richSummary;
    }

    @Override
    public String getType() {
        // Fixed type tag for every instance, overriding the base class.
        return "venueStats";
    }

    public VenueStatsInsight() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boolean goes out as a single byte, 1 or 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isFirstTime ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.rankChange, flags);
        dest.writeString(this.rankString);
        dest.writeInt(this.payoutSpots);
        dest.writeInt(this.playerCount);
        dest.writeInt(this.ranking);
        dest.writeInt(this.score);
        dest.writeParcelable(this.mayor, flags);
        dest.writeString(this.mayorSummary);
        dest.writeParcelable(this.richSummary, flags);
    }

    protected VenueStatsInsight(Parcel in) {
        super(in);
        // Each read must match the write at the same position. A new field has to go in at the
        // same spot on both sides, or every later field reads the wrong bytes.
        this.isFirstTime = in.readByte() != 0;
        this.rankChange = in.readParcelable(RankChange.class.getClassLoader());
        this.rankString = in.readString();
        this.payoutSpots = in.readInt();
        this.playerCount = in.readInt();
        this.ranking = in.readInt();
        this.score = in.readInt();
        this.mayor = in.readParcelable(User.class.getClassLoader());
        this.mayorSummary = in.readString();
        this.richSummary = in.readParcelable(TextEntities.class.getClassLoader());
    }

}
