/*
 * Holds four counts as ints (check-ins, tips, lists and visits), with getters, setters and a
 * Parcelable form. All four start at 0 with the no-argument constructor, and nothing here checks
 * their range.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStats implements FoursquareType, Parcelable {
    private int checkinCount;
    private int tipCount;
    private int listCount;
    private int visitCount;

    public UserStats() {
    }

    /**
     * Reads the four ints in the write order: checkin, tip, list, visit. Since all of them are
     * ints, a mismatch would not throw; it would put each count into the wrong field.
     */
    protected UserStats(Parcel in) {
        checkinCount = in.readInt();
        tipCount = in.readInt();
        listCount = in.readInt();
        visitCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the parcel constructor.
        dest.writeInt(checkinCount);
        dest.writeInt(tipCount);
        dest.writeInt(listCount);
        dest.writeInt(visitCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserStats> CREATOR = new Parcelable.Creator<UserStats>() {
        @Override
        public UserStats createFromParcel(Parcel in) {
            return new UserStats(in);
        }

        @Override
        public UserStats[] newArray(int size) {
            return new UserStats[size];
        }
    };

    public int getCheckinCount() {
        return checkinCount;
    }

    public void setCheckinCount(int checkinCount) {
        this.checkinCount = checkinCount;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

}
