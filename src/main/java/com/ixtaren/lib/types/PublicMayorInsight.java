/*
 * An insight whose getType reports "publicMayor" and which carries one User, the mayor, parcelled
 * after AbsInsight's own state.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * type="publicMayor"
 */
public class PublicMayorInsight extends AbsInsight {

    private User mayor;

    public static final Parcelable.Creator<PublicMayorInsight> CREATOR = new Parcelable.Creator<PublicMayorInsight>() {

        public PublicMayorInsight createFromParcel(Parcel source) {
            return new PublicMayorInsight(source);
        }

        public PublicMayorInsight[] newArray(int size) {
            return new PublicMayorInsight[size];
        }
    };

    public User getMayor() {
        return mayor;
    }

    public void setMayor(User mayor) {
        this.mayor = mayor;
    }

    @Override
    public String getType() {
        return "publicMayor";
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first and the mayor after it. The Parcel constructor reads them back
        // in that order, super(in) then readParcelable with User's class loader.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mayor, flags);
    }

    public PublicMayorInsight() {
    }

    protected PublicMayorInsight(Parcel in) {
        super(in);
        this.mayor = in.readParcelable(User.class.getClassLoader());
    }
}
