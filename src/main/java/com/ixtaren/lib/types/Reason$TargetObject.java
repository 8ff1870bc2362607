/*
 * Holds an id, a type, an ActivityNavigation.Target and an ignorable flag. It serialises them to a
 * Parcel in the order id, type, target, flag. The Parcel constructor, reached through
 * ReasonTargetObjectCreator, reads them back in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Reason$TargetObject implements Parcelable, FoursquareType {
    private String id;
    private String type;
    private ActivityNavigation.Target target;
    private boolean ignorable;

    public static final Parcelable.Creator<Reason$TargetObject> CREATOR = new ReasonTargetObjectCreator();

    Reason$TargetObject(Parcel in) {
        this.id = ParcelUtils.readString(in);
        this.type = ParcelUtils.readString(in);
        this.target = in.readParcelable(ActivityNavigation.Target.class.getClassLoader());
        // The flag travels as an int, written as 1 for true and 0 for false. Only 1 reads back as
        // true, so, for example, a stored 0 gives false.
        this.ignorable = in.readInt() == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ActivityNavigation.Target getTarget() {
        return target;
    }

    public void setTarget(ActivityNavigation.Target target) {
        this.target = target;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, id);
        ParcelUtils.writeString(dest, type);
        dest.writeParcelable(target, flags);
        dest.writeInt(this.ignorable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
