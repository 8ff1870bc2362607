/*
 * Parcels a rating breakdown of three optional text fields and seven counts or percentages, and
 * rebuilds it by reading them back in constructor order. The texts use an int null flag before
 * each string, and the seven ints go out raw, in the same order as the constructor's parameters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Venue_RatingDetail extends $AutoValue_Venue_RatingDetail {
    AutoValue_Venue_RatingDetail(String header, String explanation, String trendingText, int likes, int mehs, int dislikes, int likePercent, int mehPercent, int dislikePercent, int ratingCount) {
        super(header, explanation, trendingText, likes, mehs, dislikes, likePercent, mehPercent, dislikePercent, ratingCount);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Each optional text writes 1 when null, or 0 plus the string; with a null header and the
        // explanation "x", the stream starts 1, 0, "x".
        if (getHeader() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getHeader());
        }
        if (getExplanation() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getExplanation());
        }
        if (getTrendingText() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getTrendingText());
        }
        // The seven ints have no tags, so their order is the only thing that tells likes from mehs
        // or a count from a percentage; swapping two writes swaps the values silently.
        dest.writeInt(getLikes());
        dest.writeInt(getMehs());
        dest.writeInt(getDislikes());
        dest.writeInt(getLikePercent());
        dest.writeInt(getMehPercent());
        dest.writeInt(getDislikePercent());
        dest.writeInt(getRatingCount());
    }

    public static final Parcelable.Creator<AutoValue_Venue_RatingDetail> CREATOR = new Parcelable.Creator<AutoValue_Venue_RatingDetail>() {
        @Override
        public AutoValue_Venue_RatingDetail createFromParcel(Parcel in) {
            // Three flagged reads, then seven plain int reads in write order.
            return new AutoValue_Venue_RatingDetail(
                    in.readInt() == 0 ? in.readString() : null, 
                    in.readInt() == 0 ? in.readString() : null, 
                    in.readInt() == 0 ? in.readString() : null, 
                    in.readInt(), 
                    in.readInt(), 
                    in.readInt(), 
                    in.readInt(), 
                    in.readInt(), 
                    in.readInt(), 
                    in.readInt());
        }

        @Override
        public AutoValue_Venue_RatingDetail[] newArray(int size) {
            return new AutoValue_Venue_RatingDetail[size];
        }
    };
}
