/*
 * An insight that adds a type string to its parent's fields and can be passed through an Android
 * Parcel; the parcel constructor and writeToParcel must keep the parent's fields first and the
 * type string last, in the same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Insight extends AbsInsight {

    private String type;

    public Insight() {
    }

    protected Insight(Parcel in) {
        super(in);
        // Read only after super has read the parent's fields, matching the order that
        // writeToParcel writes them.
        type = in.readString();
    }

    public static final Parcelable.Creator<Insight> CREATOR = new Parcelable.Creator<Insight>() {
        @Override
        public Insight createFromParcel(Parcel in) {
            return new Insight(in);
        }

        @Override
        public Insight[] newArray(int size) {
            return new Insight[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
    }
}
