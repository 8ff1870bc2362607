/*
 * Pairs a type string with a Reason$TargetObject and parcels both, the type first and then the
 * object. writeToParcel and the Parcel constructor, which ReasonNavTargetCreator calls, follow
 * that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Reason$NavTarget implements Parcelable, FoursquareType {
    private String type;
    private Reason$TargetObject object;

    public static final Parcelable.Creator<Reason$NavTarget> CREATOR = new ReasonNavTargetCreator();

    /**
     * The nested object is read with Reason$TargetObject's loader so its CREATOR resolves. If null
     * was written, readParcelable returns null here.
     */
    Reason$NavTarget(Parcel in) {
        this.type = ParcelUtils.readString(in);
        this.object = in.readParcelable(Reason$TargetObject.class.getClassLoader());
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Reason$TargetObject getObject() {
        return object;
    }

    public void setObject(Reason$TargetObject target) {
        this.object = target;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, type);
        dest.writeParcelable(object, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
