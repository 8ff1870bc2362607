/*
 * Holds one scored line of a check-in as a mutable bean and flattens it into a Parcel. The points
 * go first as an int, then the message and icon strings. The private Parcel constructor reads them
 * back in that order, and CREATOR hands parcels to it.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * One line of a check-in's score: the points and what they were given for.
 */
public class Score implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
        public Score createFromParcel(Parcel in) {
            return new Score(in);
        }

        public Score[] newArray(int size) {
            return new Score[size];
        }
    };

    /**
     * An int parcelled with writeInt. It is 0 until set.
     */
    private int mPoints;
    private String mMessage;
    private String mIcon;

    public Score() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Score(Parcel in) {
        mPoints = in.readInt();
        mMessage = ParcelUtils.readStringFromParcel(in);
        mIcon = ParcelUtils.readStringFromParcel(in);
    }

    public int getPoints() {
        return mPoints;
    }

    public void setPoints(int points) {
        mPoints = points;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The int goes first so the constructor can read it before the two strings. Reordering one
        // side only would misread all three fields.
        out.writeInt(mPoints);
        ParcelUtils.writeStringToParcel(out, mMessage);
        ParcelUtils.writeStringToParcel(out, mIcon);
    }

    public int describeContents() {
        return 0;
    }
}
