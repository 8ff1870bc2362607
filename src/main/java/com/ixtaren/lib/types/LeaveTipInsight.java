/*
 * An insight of type "leaveTip" that wraps a single required Target, parcelled as that one object.
 */
package com.ixtaren.lib.types;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

public final class LeaveTipInsight extends AbsInsight implements Parcelable {
    /**
     * The nested class is itself named Creator, so this field is typed LeaveTipInsight.Creator;
     * Android still finds it through the static name CREATOR.
     */
    public static final LeaveTipInsight.Creator CREATOR = new LeaveTipInsight.Creator();
    private final Target target;

    @Override
    public String getType() {
        return "leaveTip";
    }

    public final Target getTarget() {
        return target;
    }


    public static final class Creator implements Parcelable.Creator<LeaveTipInsight> {
        @Override
        public LeaveTipInsight createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // readParcelable uses this class's loader to locate the Target class. A target that
            // reads back as null makes the constructor throw.
            return new LeaveTipInsight((Target) in.readParcelable(LeaveTipInsight.class.getClassLoader()));
        }

        @Override
        public LeaveTipInsight[] newArray(int size) {
            return new LeaveTipInsight[size];
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeParcelable(this.target, flags);
    }

    public LeaveTipInsight(Target target) {
        super();
        // Throws on a null target, so getTarget never returns null for an instance built through
        // this constructor.
        Intrinsics.checkParameterIsNotNull(target, "target");
        this.target = target;
    }
}
