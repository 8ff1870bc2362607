/*
 * Insight whose type is always the string "tip" and whose payload is one Tip. Parceling writes the
 * AbsInsight fields through super first and the tip after them, and the Parcel constructor reads
 * them in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipInsight extends AbsInsight {

    private Tip tip;

    public Tip getTip() {
        return tip;
    }

    @Override
    public String getType() {
        return "tip";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.tip, flags);
    }

    public static final Parcelable.Creator<TipInsight> CREATOR = new Parcelable.Creator<TipInsight>() {
        @Override
        public TipInsight createFromParcel(Parcel in) {
            return new TipInsight(in);
        }

        @Override
        public TipInsight[] newArray(int size) {
            return new TipInsight[size];
        }
    };

    /**
     * Leaves tip null, and this class has no setter for it.
     */
    public TipInsight() {
    }

    protected TipInsight(Parcel in) {
        super(in);
        this.tip = in.readParcelable(Tip.class.getClassLoader());
    }
}
