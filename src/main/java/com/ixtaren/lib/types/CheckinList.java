/*
 * A list response of Checkin items with an optional int histogram, built on FSListResponse. When
 * parcelling, the parent writes and reads its part first, then the items, then the histogram.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CheckinList extends FSListResponse<Checkin> {

    private List<Checkin> items;

    private int[] histogram;

    /**
     * Starts with an empty, mutable list, so a freshly built instance returns an empty list from
     * getItems rather than null. histogram stays null until it is set.
     */
    public CheckinList() {
        items = new ArrayList<Checkin>();
    }

    /**
     * Reads after super(in), in the same order writeToParcel writes. A null histogram or null item
     * list written on one side reads back as null.
     */
    public CheckinList(Parcel in) {
        super(in);
        items = in.createTypedArrayList(Checkin.CREATOR);
        histogram = in.createIntArray();
    }

    public static final Creator<CheckinList> CREATOR = new Creator<CheckinList>() {
        @Override
        public CheckinList createFromParcel(Parcel source) {
            return new CheckinList(source);
        }

        @Override
        public CheckinList[] newArray(int size) {
            return new CheckinList[size];
        }
    };
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(items);
        out.writeIntArray(histogram);
    }

    @Override
    public List<Checkin> getItems() { return items; }

    @Override
    public void setItems(List<Checkin> items) {
        this.items = items;
    }

    public int[] getHistogram() { return histogram; }

    public void setHistogram(int[] histogram) { this.histogram = histogram; }
}
