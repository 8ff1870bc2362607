/*
 * An insight whose getType reports "pointsReward" and which carries a single Score, the points,
 * parcelled after the state that AbsInsight writes.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * type="pointsReward"
 */
public class PointsRewardInsight extends AbsInsight {

    private Score points;

    public static final Parcelable.Creator<PointsRewardInsight> CREATOR = new Parcelable.Creator<PointsRewardInsight>() {

        public PointsRewardInsight createFromParcel(Parcel source) {
            return new PointsRewardInsight(source);
        }

        public PointsRewardInsight[] newArray(int size) {
            return new PointsRewardInsight[size];
        }
    };

    public Score getPoints() {
        return points;
    }

    public void setPoints(Score points) {
        this.points = points;
    }

    @Override
    public String getType() {
        return "pointsReward";
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first and the Score after them. The Parcel constructor reads them
        // back in the same order: super(in) first, then readParcelable.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.points, flags);
    }

    public PointsRewardInsight() {
    }

    protected PointsRewardInsight(Parcel in) {
        super(in);
        this.points = in.readParcelable(Score.class.getClassLoader());
    }
}
