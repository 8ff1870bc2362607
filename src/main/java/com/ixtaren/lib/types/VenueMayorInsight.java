/*
 * Insight holding the user who is the venue's mayor, tagged with a fixed type string through
 * getType. Parcelling writes the superclass data first and then the mayor, and the Parcel
 * constructor reads them back in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
   * Insight indicating who the mayor is at the current venue.
   */
public class VenueMayorInsight extends AbsInsight {

    public static final Creator<VenueMayorInsight> CREATOR = new Creator<VenueMayorInsight>() {
        @Override
        public VenueMayorInsight createFromParcel(Parcel in) {
            return new VenueMayorInsight(in);
        }

        @Override
        public VenueMayorInsight[] newArray(int size) {
            return new VenueMayorInsight[size];
        }
    };

    private User mayor;

    public User getMayor() {
        return mayor;
    }

    @Override
    public String getType() {
        // Fixed tag returned for every instance, overriding the base class's type.
        return "mayorMayorHint";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mayor, flags);
    }

    public VenueMayorInsight() {
        super();
    }

    /**
     * Must read the superclass part before the mayor, because writeToParcel writes them in that
     * order.
     */
    protected VenueMayorInsight(Parcel in) {
        super(in);
        mayor = in.readParcelable(User.class.getClassLoader());
    }

}
