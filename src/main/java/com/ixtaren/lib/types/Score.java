/*
 * Holds the points awarded for one check-in together with a message and an icon string, and moves
 * them across Android process or component boundaries as a Parcel. The Parcel constructor reads
 * the three fields in exactly the order writeToParcel writes them: points, message, icon.
 * Reordering either side alone would shift every later field.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Points earned for a check-in, with the reason shown.
 */
public class Score implements FoursquareType, Parcelable {
    private int points;
    private String message;
    private String icon;

    public Score() {
    }

    /**
     * Only CREATOR calls this. A null message or icon round-trips as null because Parcel string
     * writes keep nulls.
     */
    protected Score(Parcel in) {
        points = in.readInt();
        message = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(points);
        dest.writeString(message);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel in) {
            return new Score(in);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
