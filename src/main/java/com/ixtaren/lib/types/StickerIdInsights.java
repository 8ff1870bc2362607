/*
 * Carries the insight points and venue stats for one sticker id, plus an integer total, and moves
 * them through Android parcels. The points and venue stats sit in the nested AltInsights holder,
 * and the getters hide whether that holder is present. writeToParcel and the Parcel constructor
 * must keep the same order: id, points list, venue stats, total.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StickerIdInsights implements Parcelable, FoursquareType {

    private AltInsights insights;

    private int total;

    private String id;

    public static class AltInsights implements FoursquareType {
        VenueStatsInsight venueStats;
        ArrayList<AbsInsight> points;
    }

    public StickerIdInsights() {
    }

    public String getId() {
        return id;
    }

    public ArrayList<AbsInsight> getPoints(){
        // Returns null instead of throwing when the nested insights holder was never set.
        return insights == null ? null : insights.points;
    }

    public VenueStatsInsight getVenueStats() {
        return insights == null ? null : insights.venueStats;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // When insights is absent, null placeholders are written so that the reader still finds
        // the points and venue stats slots before the total.
        if(insights != null) {
            dest.writeList(insights.points);
            dest.writeParcelable(insights.venueStats, flags);
        } else {
            dest.writeList(null);
            dest.writeParcelable(null, flags);
        }

        dest.writeInt(this.total);
    }

    protected StickerIdInsights(Parcel in) {
        this.id = in.readString();
        // A fresh AltInsights is always created here, so after unparcelling the two getters return
        // null only when null values were written.
        this.insights = new AltInsights();
        this.insights.points = in.readArrayList(AbsInsight.class.getClassLoader());
        this.insights.venueStats = in.readParcelable(Insight.class.getClassLoader());
        this.total = in.readInt();
    }

    public static final Parcelable.Creator<StickerIdInsights> CREATOR = new Parcelable.Creator<StickerIdInsights>() {

        @Override
        public StickerIdInsights createFromParcel(Parcel source) {
            return new StickerIdInsights(source);
        }

        @Override
        public StickerIdInsights[] newArray(int size) {
            return new StickerIdInsights[size];
        }
    };
}
