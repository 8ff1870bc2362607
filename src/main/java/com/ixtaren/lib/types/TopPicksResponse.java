/*
 * Wraps one TopPicks value and makes it parcelable; the parcel holds only that nested Parcelable.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TopPicksResponse implements FoursquareType, Parcelable {
    private TopPicks topPicks;

    public TopPicksResponse() {
    }

    protected TopPicksResponse(Parcel in) {
        // The class loader of TopPicks lets the parcel find its creator; a topPicks written as
        // null reads back as null.
        topPicks = in.readParcelable(TopPicks.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through to TopPicks unchanged.
        dest.writeParcelable(topPicks, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopPicksResponse> CREATOR = new Parcelable.Creator<TopPicksResponse>() {
        @Override
        public TopPicksResponse createFromParcel(Parcel in) {
            return new TopPicksResponse(in);
        }

        @Override
        public TopPicksResponse[] newArray(int size) {
            return new TopPicksResponse[size];
        }
    };

    public TopPicks getTopPicks() {
        return topPicks;
    }

    public void setTopPicks(TopPicks topPicks) {
        this.topPicks = topPicks;
    }

}
