/*
 * Pairs the current and previous week's Scoreboard with a taunt message and moves all three
 * through Parcels. The protected Parcel constructor reads them in the same order writeToParcel
 * writes them (current week, previous week, then the string), so both sides must change together.
 * The fields are package-private, so classes in this package can read them without the getters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreboardResponse implements Parcelable, FoursquareType {

    Scoreboard currentWeek;
    Scoreboard previousWeek;
    String tauntMessage;

    protected ScoreboardResponse(Parcel in) {
        // Both weeks are read with Scoreboard's class loader, and a null week written out reads
        // back as null.
        currentWeek = in.readParcelable(Scoreboard.class.getClassLoader());
        previousWeek = in.readParcelable(Scoreboard.class.getClassLoader());
        tauntMessage = in.readString();
    }

    public static final Parcelable.Creator<ScoreboardResponse> CREATOR = new Parcelable.Creator<ScoreboardResponse>() {
        @Override
        public ScoreboardResponse createFromParcel(Parcel source) {
            return new ScoreboardResponse(source);
        }

        @Override
        public ScoreboardResponse[] newArray(int size) {
            return new ScoreboardResponse[size];
        }
    };

    public Scoreboard getCurrentWeek() {
        return currentWeek;
    }

    public Scoreboard getPreviousWeek() {
        return previousWeek;
    }

    public String getTauntMessage() {
        return tauntMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.currentWeek, flags);
        dest.writeParcelable(this.previousWeek, flags);
        dest.writeString(this.tauntMessage);
    }
}
